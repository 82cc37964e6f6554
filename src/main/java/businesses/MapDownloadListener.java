/*
 * Reports a finished map download to the city list fragment, which removes that map from its grid.
 */
package businesses;

class MapDownloadListener implements MapDownloadedListener {
    final MapCityListFragment fragment;

    MapDownloadListener(MapCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapDownloaded(int id) {
        fragment.removeMap(id);
    }
}
