package startpage;

/**
 * Loads the cities of a newly chosen country, unless the country wheel is still scrolling; then
 * CountryScrollListener loads them when it stops.
 */
class CountryChangedListener implements OnWheelChangedListener {

	final StartPage activity;

	CountryChangedListener(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (!activity.isCountryScrolling) activity.loadCities(activity.countries.get(newValue).id);
	}

}
