package startpage;

/**
 * Holds back city loading while the country wheel scrolls, then loads the cities of the country
 * it stops on.
 */
class CountryScrollListener implements OnWheelScrollListener {

	final StartPage activity;

	CountryScrollListener(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		activity.isCountryScrolling = true;
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		activity.isCountryScrolling = false;
		activity.loadCities(activity.countries.get(activity.countryWheel.getCurrentItem()).id);
	}

}
