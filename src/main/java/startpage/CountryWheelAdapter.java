package startpage;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the country names on the start page's country wheel.
 */
public class CountryWheelAdapter extends NameWheelAdapter {

	public CountryWheelAdapter(Context context, ArrayList<String> names) {
		super(context, names);
	}

}
