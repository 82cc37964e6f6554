/*
 * Hosts the game screens. On creation it places a StartFragment in frm_container, and
 * StartFragment later replaces itself there with a GameFragment.
 */
package selrilor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.raltelin.treasure.R;

public class SpielStartActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_spiel_start);
        StartFragment startFragment = new StartFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frm_container, startFragment).commit();
    }
}
