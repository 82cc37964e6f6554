package startpage;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the city names on the start page's city wheel.
 */
public class CityWheelAdapter extends NameWheelAdapter {

	public CityWheelAdapter(Context context, ArrayList<String> names) {
		super(context, names);
	}

}
