package cz.talsator.massdkandroid.Rest;

/**
 * JSON body of inapps/add_transaction: the purchase JSON as a string.
 */
public class SaveInApp {
    private String purchase;

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }
}
