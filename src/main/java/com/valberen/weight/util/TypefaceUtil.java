/*
 * Keeps three process-wide typefaces (regular, bold and Asap) and applies them to views. init
 * loads them from assets, picking the regular face by device language, and the getters return
 * Typeface.DEFAULT for any face still null. Because a getter stores DEFAULT in its field, calling
 * one before init fixes that face to DEFAULT, as init only loads fields that are null.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

public class TypefaceUtil {
	public static Typeface fontBoldType;
	public static Typeface fontTypeAsap;
	public static Typeface fontType;
	
	public static Typeface getTypeFace(){
		if (fontType == null) {
			fontType = Typeface.DEFAULT;
		}
		return fontType;
	}
	
	public static Typeface getTypeFaceBold(){
		if (fontBoldType == null) {
			fontBoldType = Typeface.DEFAULT;
		}
		return fontBoldType;
	}
	
	public static Typeface getTypeFaceAsap(){
		if (fontTypeAsap == null) {
			fontTypeAsap = Typeface.DEFAULT;
		}
		return fontTypeAsap;
	}
	
    /** 
     * 初始化字体
     */  
    public static void init(Context context) {  
    	// Each face loads only while its field is null, so repeated calls keep what was loaded
    	// first.
    	try {
    		if (fontType == null) {
    			String lang = Locale.getDefault().getLanguage();
    			// Chinese and English get the FZLTXHK face; French, German, Spanish and Italian
    			// get Asap Regular; every other language gets the default face.
    			if ("zh".equalsIgnoreCase(lang) || "en".equalsIgnoreCase(lang)) {
    				fontType = Typeface.createFromAsset(context.getAssets(), "fonts/FZLTXHK.TTF");
    			} else if ("fr".equalsIgnoreCase(lang) || 
    					"de".equalsIgnoreCase(lang) || 
    					"es".equalsIgnoreCase(lang) || 
    					"it".equalsIgnoreCase(lang)) {
    				fontType = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
				} else {
					fontType = Typeface.DEFAULT;
				}
    		}
    		if (fontBoldType == null) {
    			fontBoldType = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Bold.otf");
    		}
    		if (fontTypeAsap == null) {
    			fontTypeAsap = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
    		}
		} catch (Exception e) {
			// Only the regular face is reset here: if the bold or Asap asset fails, that field
			// stays null and its getter later returns DEFAULT, and a regular face already loaded
			// is replaced by DEFAULT.
			fontType = Typeface.DEFAULT;
		}
    }

    /** 
     * 设置子控件的字体
     *   
     * @param view 当前控件
     */  
    public static void setViewFontType(View view) {  
        // 文本框  
        if (view instanceof TextView) {  
            ((TextView) view).setTypeface(TypefaceUtil.getTypeFace());  
        }  
        // EditText, CheckBox, RadioButton and Button are all TextView subclasses, so the first
        // check has already set the typeface; this chain sets the same face again.
        if (view instanceof EditText) {  
            ((EditText) view).setTypeface(TypefaceUtil.getTypeFace());  
        }  
        // 多选框  
        else if (view instanceof CheckBox) {  
            ((CheckBox) view).setTypeface(TypefaceUtil.getTypeFace());  
        }  
        // 单选框  
        else if (view instanceof RadioButton) {  
            ((RadioButton) view).setTypeface(TypefaceUtil.getTypeFace());  
        }  
        // 按钮  
        else if (view instanceof Button) {  
            ((Button) view).setTypeface(TypefaceUtil.getTypeFace());  
        }  
    }  
    
    /** 
     * 设置子控件的Bold字体
     *   
     * @param view 当前控件
     */  
    public static void setViewFontTypeBold(View view) {  
        // 文本框  
        if (view instanceof TextView) {  
            ((TextView) view).setTypeface(TypefaceUtil.getTypeFaceBold());  
        }  
        // Same as in setViewFontType but with the bold face; the chain below repeats the
        // assignment the TextView check already made.
        if (view instanceof EditText) {  
            ((EditText) view).setTypeface(TypefaceUtil.getTypeFaceBold());  
        }  
        // 多选框  
        else if (view instanceof CheckBox) {  
            ((CheckBox) view).setTypeface(TypefaceUtil.getTypeFaceBold());  
        }  
        // 单选框  
        else if (view instanceof RadioButton) {  
            ((RadioButton) view).setTypeface(TypefaceUtil.getTypeFaceBold());  
        }  
        // 按钮  
        else if (view instanceof Button) {  
            ((Button) view).setTypeface(TypefaceUtil.getTypeFaceBold());  
        }  
    }  
}
