package com.torderix.metro.ridecode;

import android.widget.Button;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.RideCodeActivity;
import com.torderix.metro.sharedata.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: a logged-out user gets the log-in prompt in place of the metro code. */
@RunWith(RobolectricTestRunner.class)
public class MetroCodeTabTest {

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        RideCodeActivity activity = Robolectric.buildActivity(RideCodeActivity.class).setup().get();
        String login = activity.getString(R.string.ride_dialog_login);
        RideCodeTestSupport.await("log-in prompt", 10_000, () -> {
            Button error = activity.findViewById(R.id.btn_error);
            return error != null && error.isShown() && login.contentEquals(error.getText());
        });
    }
}
