/*
 * Shows one coin package as a pager page. The constructor inflates the coinpackage_view layout
 * into this RelativeLayout, then bindViews treats the package's image_url as the name of a
 * drawable resource and shows that image. setFullAlpha makes any view fully opaque on both old and
 * new platform levels.
 */
package businesses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import my_objects.CoinPackage;

import net.raltelin.treasure.R;

public class CoinPackageView extends RelativeLayout {

    CoinPackage coinPackage;
    ImageView coinImage;
    Drawable placeholder;
    Context context;

    public CoinPackageView(Context context, CoinPackage coinPackage) {
        super(context);

        this.context = context;
        this.coinPackage = coinPackage;

        // Inflating with this as root must happen before bindViews, because findViewById only
        // searches the children that this call attaches.
        LayoutInflater.from(context).inflate(R.layout.coinpackage_view, this, true);

        bindViews();
    }

    private void bindViews() {

        placeholder = getResources().getDrawable(R.drawable.no_photo_icon);

        coinImage = (ImageView) findViewById(R.id.img_coinImage);

        coinImage.setImageDrawable(loadImage(coinPackage.image_url));
    }

    private Drawable loadImage(String  drawbleName) {
        Resources resources = context.getResources();
        // The name is resolved at run time within this app's package. getIdentifier returns 0 when
        // no drawable has that name, and getDrawable then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier(drawbleName, "drawable",
                context.getPackageName());
        return resources.getDrawable(resourceId);
    }

    @SuppressLint("NewApi")
    public void setFullAlpha(View v) {
        // View.setAlpha does not exist before Honeycomb. A zero-length AlphaAnimation from 1 to 1
        // with fillAfter holds the view at full alpha instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation aa = new AlphaAnimation(1f, 1f);
            aa.setDuration(0);
            aa.setFillAfter(true);
            v.startAnimation(aa);
        } else {
            v.setAlpha(1f);
        }
    }

}
