/*
 * Confirm callback that opens the sign-up screen for result with request code 1 on OK, and does
 * nothing on cancel.
 */
package map;

import android.content.Intent;

import businesses.ConfirmCallback;
import businesses.SignupActivity;

class SignupResultCallback
    implements ConfirmCallback
{

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onOk()
    {
        Intent intent = new Intent(activity, SignupActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    SignupResultCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
