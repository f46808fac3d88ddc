/*
 * Loads the icon font asset named by FONT_FILE_NAME and applies it to a TextView. It also sets the
 * text and, in the three-argument form, the text color. It then returns the same TextView so calls
 * can be chained.
 */
package com.solrorio.date.calculator.utils;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;

public class TextViewFontUtils {
    public TextView  setTextFont(TextView textView, String font) {
        try {
            Typeface iconTypeface = Typeface.createFromAsset(ApplicationBootstrap.getContext().getAssets(), ApplicationConstants.FONT_FILE_NAME);
            textView.setTypeface(iconTypeface);
            textView.setText(font);
        }catch (Exception exception){
            // Any failure, whether loading the font or in the TextView calls, is only logged. The
            // TextView comes back with whatever was set before the throw.
            Log.d("TextViewFontUtils","setFontStyle() called with: textView = [" + textView + "], font = [" + font + "]");
        }
        return textView;
    }

    public TextView  setTextFont(TextView textView, String font,int color) {
        try {
            Typeface iconTypeface = Typeface.createFromAsset(ApplicationBootstrap.getContext().getAssets(), ApplicationConstants.FONT_FILE_NAME);
            textView.setTypeface(iconTypeface);
            textView.setText(font);
            textView.setTextColor(color);
        }catch (Exception exception){
            Log.d("TextViewFontUtils","setFontStyle() called with: textView = [" + textView + "], font = [" + font + "]");
        }
        return textView;
    }
}
