package billing;

/**
 * Outcome of a billing operation: the store's response code and a message for the log.
 */
public class Purchase {
	int response;
	String message;

	public Purchase(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "Purchase: " + message;
	}
}
