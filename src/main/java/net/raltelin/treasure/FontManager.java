/*
 * Lazily creates one shared FontManager and loads three bold typefaces from the app's assets into
 * static fields. The fonts are reloaded on every getInstance call, and getInstance must run before
 * getFont, because the fields start null. getFont maps type 2 and type 3 to two of the fonts, and
 * every other value, including 1, to the first.
 */
package net.raltelin.treasure;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager{
  public static FontManager instance;
  public static Typeface naznnBoldFont;
  public static Typeface koodakBoldFont;
  public static Typeface titrBoldFont;
  public static synchronized FontManager getInstance(Context context){
    if (instance==null)
      instance=new FontManager();
    naznnBoldFont=Typeface.createFromAsset(context.getResources().getAssets(),"fonts/BNaznnBd.ttf");
    koodakBoldFont=Typeface.createFromAsset(context.getResources().getAssets(),"fonts/BKoodakBold.ttf");
    titrBoldFont=Typeface.createFromAsset(context.getResources().getAssets(),"fonts/BTitrBd.ttf");
    return instance;
  }
  
  public Typeface getFont(int type){
   Typeface font;
   switch(type){
   case 2:
     font=koodakBoldFont;
     break;
   case 3:
     font=titrBoldFont;
     break;
   case 1:
     font=naznnBoldFont;
     break;
   default:
     font=naznnBoldFont;
     break;
   } 
   return font;
  }
  
  
}
