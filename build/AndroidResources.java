/*
 * Unpacks each AAR under target/aars/compile and target/aars/test, in sorted name order, into its
 * own folder under target/aars/exploded, and unzips its jars into the class folder of its scope.
 * Only compile-scope AARs add assets, a res overlay and, when their R.txt is non-empty, their
 * manifest package. The run then builds one aapt command from these lists. The single aapt run
 * must happen after every AAR is unpacked, and the properties file is written only when aapt exits
 * with 0.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step, run by exec-maven-plugin: unpacks the AARs that maven-dependency-plugin copied into
 * target/aars/{compile,test}, puts their classes on the class path (target/classes or
 * target/test-classes), then runs aapt once over the app's and the AARs' resources, which gives
 * every R class and the resources apk, and writes Robolectric's test_config.properties.
 * Usage: java build/AndroidResources.java BASEDIR TARGETDIR
 */
public class AndroidResources {

    /**
     * Passed to aapt with -I, so resources can refer to android: framework resources without the
     * framework being packaged.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Both arguments are required; with fewer than two the run stops with
        // ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path exploded = target.resolve("aars/exploded"), assets = target.resolve("aars/assets");
        // Created even when no AAR has assets, because -A always points at this folder.
        Files.createDirectories(assets);
        List<String> resDirs = new ArrayList<>();
        // The TreeSet drops duplicates and sorts, so --extra-packages lists each package once in a
        // stable order; the seed makes aapt also write an R class for cz.talsator.massdkandroid.
        Set<String> packages = new TreeSet<>(List.of("cz.talsator.massdkandroid"));

        for (String scope : new String[] {"compile", "test"}) {
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            // listFiles returns null when the scope folder does not exist, which the next line
            // treats as no AARs.
            File[] aars = target.resolve("aars/" + scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            // Sorting fixes the order in which AARs overwrite same-named files in the class and
            // assets folders, and the order of their -S overlays.
            Arrays.sort(aars);
            for (File aar : aars) {
                // For example, "support-v4.aar" is exploded into exploded/support-v4.
                Path dir = exploded.resolve(aar.getName().replace(".aar", ""));
                // With a null suffix every entry is unpacked; unzip's try-with-resources closes
                // this FileInputStream too.
                unzip(new FileInputStream(aar), dir, null);
                unzipJars(dir, classes);
                if (scope.equals("test")) continue;
                copyTree(dir.resolve("assets"), assets);
                Path res = dir.resolve("res");
                // A res folder that is missing or empty is not passed to aapt.
                if (Files.isDirectory(res) && res.toFile().list().length > 0) resDirs.add(res.toString());
                Path rTxt = dir.resolve("R.txt");
                // Reads the manifest only for AARs with a non-empty R.txt; a manifest without a
                // package attribute stops the build with IllegalStateException.
                if (Files.exists(rTxt) && Files.size(rTxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -f overwrites earlier outputs, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets the AAR folders add resources that the app's res lacks. The
        // app's -S comes first, and aapt gives the leftmost match precedence.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) Collections.addAll(cmd, "-S", res);
        // --extra-packages takes a colon-separated list, e.g. "a.b:cz.talsator.massdkandroid", and
        // writes one R class per package.
        Collections.addAll(cmd, "-I", FRAMEWORK, "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "--extra-packages", String.join(":", packages));
        // inheritIO sends aapt's output straight to the build log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        // Written under test-classes so that Robolectric finds it on the test class path as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // writeString replaces any earlier file; android_custom_package names the package of the
        // app's R class.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=cz.gartelix.systemstatus\n");
    }

    /** Unpacks a zip stream into dir, leaving out the entries whose names end in skipSuffix. */
    static void unzip(InputStream in, Path dir, String skipSuffix) throws IOException {
        // Closing the ZipInputStream also closes the caller's stream.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // The match covers the whole entry name, so "META-INF/MANIFEST.MF" is skipped when
                // the suffix is "MANIFEST.MF".
                if (skipSuffix != null && e.getName().endsWith(skipSuffix)) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // The parent is created here because an archive may hold file entries without
                    // separate directory entries.
                    Files.createDirectories(out.getParent());
                    // Copies only up to the end of the current entry; REPLACE_EXISTING lets a
                    // later jar or a rerun overwrite the file.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The AAR's classes.jar and libs/*.jar, unpacked into the class folder. */
    static void unzipJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        File[] libs = aarDir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (libs != null) for (File lib : libs) jars.add(lib.toPath());
        // classes.jar is unpacked first, then the libs jars in listFiles order. All of them go
        // into the same folder, and no MANIFEST.MF entry is written.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "MANIFEST.MF");
    }

    /**
     * Mirrors the folder tree of from into to and replaces files that already exist. Files.walk
     * visits a folder before its contents, so each target folder exists before its files are
     * copied. A missing source folder is a no-op.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the text, e.g. package="com.example.lib" gives
        // "com.example.lib".
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
