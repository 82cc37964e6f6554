/*
 * Runs when a free treasure's open animation ends: it puts the real click listener back, removes
 * the item at the stored position and redraws the grid.
 */
package businesses;

class RemoveTreasureCallback implements OpenAnimationCallback {
		private final int position;
		final TreasureItemClickListener clickListener;
 
		
		RemoveTreasureCallback(TreasureItemClickListener clickListener,int position){
			this.clickListener = clickListener;
			this.position = position;}
		
		@Override
		public void onFinished() {
			clickListener.fragment.treasureGridView.setOnItemClickListener(clickListener.fragment.itemClickListener);
			clickListener.fragment.treasureItems.remove(position);
			clickListener.fragment.treasureAdapter.notifyDataSetChanged();
		}
	}
