package businesses;

import app.server.Callback;

/**
 * Only onMessage acts, passing the raw response text to the fragment. Start, no connection, error
 * and cancel are ignored.
 */
class ForgotPasswordCallback implements Callback {

	final ForgotPasswordClickListener clickListener;
	
	ForgotPasswordCallback(ForgotPasswordClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onMessage(String response) {
		clickListener.fragment.handleResponse(response);
	}

	@Override
	public void onCancel() {
	}
}
