/*
 * Does the same clean-up as RemoveTreasureCallback after a tool-requiring treasure's open
 * animation, then reloads the tools grid so the changed tool stock shows.
 */
package businesses;

class RemoveTreasureWithRefresh implements OpenAnimationCallback {
		private final int position;
	    final TreasureItemClickListener clickListener;
		
		RemoveTreasureWithRefresh(TreasureItemClickListener clickListener, int position){
			this.clickListener =clickListener;
			this.position = position;
		}
		
		@Override
		public void onFinished() {
			clickListener.fragment.treasureGridView.setOnItemClickListener(clickListener.fragment.itemClickListener);
			clickListener.fragment.treasureItems.remove(position);
			clickListener.fragment.treasureAdapter.notifyDataSetChanged();
		
			clickListener.fragment.loadTools();
		}
	}
