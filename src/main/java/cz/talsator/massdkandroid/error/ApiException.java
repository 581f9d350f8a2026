/*
 * Checked exception that wraps an ApiError. Every constructor funnels into the (ApiError,
 * Exception) one, which uses the error's message as the exception message and keeps the error for
 * getError.
 */
package cz.talsator.massdkandroid.error;

public class ApiException extends Exception {
	ApiError error;
	
	public ApiException(ApiError error){
		this(error, null);
	}
	
	public ApiException(int errorCode, String errorMessage){
		this(new ApiError(errorCode, errorMessage));
	}
	
	public ApiException(ApiError error, Exception e){
		super(error.getMessage(), e);
		this.error = error;
	}
	
	public ApiException(int errorCode, String errorMessage, Exception e){
		this(new ApiError(errorCode, errorMessage), e);
	}
	
	public ApiError getError(){
		return this.error;
	}
}
