/*
 * Holds fixed style tables: font display names with a loader that turns a font index into a
 * Typeface, several ARGB colour arrays, a table of nine-colour theme rows, and a reverse lookup
 * from a colour to its position in paletteColors. All members are static, so callers use the class
 * without an instance.
 */
package com.britenex.share.mod.style;

import android.content.Context;
import android.graphics.Typeface;

public class StyleTables {

	
	/**
	 * Sixteen names whose positions match cases 0 to 15 of loadTypeface, so an index picked from
	 * this list selects the font with the same position there.
	 */
	public static final String[] fontNames = new String[]{"Sans serif","Serif","Monotype","Handwriting","Comic","Typewriter","Script"
		,"Sans serif (Bold)","Serif (Bold)","Serif (Bold Italic)","Serif (Italic)"
		,"Candela Book","Robot Bold","Robot Light","Robot Medium","Robot Regular"};
	
	/**
	 * Indices 0 to 2 and 7 to 10 use built-in typefaces; 3 to 6 and 11 to 15 load a file from the
	 * app's assets on every call, and createFromAsset throws a RuntimeException if that file is
	 * missing. Any other index, e.g. -1 or 16, falls to SANS_SERIF.
	 */
	public static Typeface loadTypeface(Context context, int textTypeface) {
	    Typeface typeface;
	    switch (textTypeface) {
        	//Sans serif
            case 0: {
                // Case 0 returns DEFAULT, while the fallback for unknown indices returns
                // SANS_SERIF.
                typeface = Typeface.DEFAULT;
                break;
            }
            //Serif
            case 1: {
            	typeface = Typeface.SERIF;
                break;
            }
            //Monotype
            case 2: {
            	typeface = Typeface.MONOSPACE;
                break;
            }
        	//Handwriting
            case 3: {
            	typeface = Typeface.createFromAsset(context.getAssets(), "font/danielbd.ttf");
                break;
            }
            //Comic
            case 4: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/vtc_letterer_pro.ttf");
                break;
            }
            //Typewriter
            case 5: {
            	typeface = Typeface.createFromAsset(context.getAssets(), "font/myunderwood.ttf");
                break;
            }
            //Script
            case 6: {
            	typeface = Typeface.createFromAsset(context.getAssets(), "font/saginawbold.ttf");
                break;
            }
        	//Sans serif (Bold)
            case 7: {
                typeface = Typeface.DEFAULT_BOLD;
                break;
            }
        	//Serif (Bold)
            case 8: {
                // Typeface.create derives a bold style from the serif family instead of loading a
                // file.
                typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
                break;
            }
            //Serif (Bold Italic)
            case 9: {
                typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
                break;
            }
            //Serif (Italic)
            case 10: {
                typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
                break;
            }
        	//Candela Book
            case 11: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/candelabook.otf");
                break;
            }
            //Robot Bold
            case 12: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Bold.ttf");
                break;
            }
            //Robot Light
            case 13: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Light.ttf");
                break;
            }
            //Robot Medium
            case 14: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Medium.ttf");
                break;
            }
            //Robot Regular
            case 15: {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
                break;
            }
            default:
                typeface = Typeface.SANS_SERIF;
        }
	    return typeface;
	}
	
	
	/**
	 * Twelve ARGB values, each with the full alpha byte 0xFF.
	 */
	public static final int[] accentColors = new int[]{0xFF95EF63,0xFFFF8581,0xFFFFC471,0xFFF9EC75,0xFFA8C8E4,0xFFD2B8A3,0xFFE2A8E4,0xFFCCCCCC,0xFFFB886E,0xFFFFCC00,0xFF74E8D3,0xFF3BD5FB};
	/**
	 * primaryColors, paletteColors, surfaceColors and textColors each have 19 entries, so an index
	 * found in one stays in range for the others.
	 */
	public static final int[] primaryColors = new int[]{0xFFC62828, 0XFFAD1457, 0XFF6A1B9A, 0XFF4527A0, 0XFF283593, 
		0XFF1565C0, 0XFF0277BD, 0XFF00838F, 0XFF00695C, 0XFF2E7D32, 0XFF558B2F, 0XFF9E9D24, 0XFFF9A825, 
		0XFFFF8F00, 0XFFEF6C00, 0XFFD84315, 0XFF4E342E, 0XFF424242, 0XFF37474F};
	
	/**
	 * Eleven entries, a different length from the 19-entry arrays.
	 */
	public static final int[] secondaryColors = new int[]{0XFFD40000, 0XFFF3501D, 0XFFF5BE25,
		 0XFF0A7F42, 0XFF33B679, 0XFF029AE4, 0XFF3F5CA9, 0XFF7885CA, 0XFF8D23A9,
		 0XFFE57B72, 0XFF636363};
	
	
	public static final int[] paletteColors = new int[]{ 0XFFB71C1C, 0XFF880E4F,0XFF4A148C,0XFF311B92,0XFF1A237E,0XFF0D47A1,
		0XFF01579B,0XFF006064,0XFF004D40,0XFF1B5E20,0XFF33691E,0XFF827717,0XFFF9A825,0XFFFF6F00,0XFFE65100,0XFFBF360C,
		0XFF3E2723,0XFF212121,0XFF263238};
	
	public static final int[] surfaceColors = new int[]{ 0XFFD32F2F,0XFFC2185B,0XFF7B1FA2,0XFF512DA8,
		0XFF303F9F,0XFF1976D2,0XFF0288D1,0XFF0097A7,0XFF00796B,0XFF2E7D32,0XFF558B2F,0XFF9E9D24,
		0XFFF9A825,0XFFFF8F00,0XFFEF6C00,0XFFD84315,0XFF5D4037,0XFF424242,0XFF37474F};
	
	public static final int[] textColors = new int[]{ 0XFFEF9A9A,0XFFF48FB1,0XFFCE93D8,0XFFB39DDB,0XFF9FA8DA,0XFF90CAF9,0XFF81D4FA,
		0XFF80DEEA,0XFF80CBC4,0XFFA5D6A7,0XFFC5E1A5,0XFFE6EE9C,0XFFFFF59D,0XFFFFE082,0XFFFFCC80,0XFFFFAB91,
		0XFFBCAAA4,0XFFE0E0E0,0XFFB0BEC5};
	
	/**
	 * Fourteen rows of nine ARGB ints each; some entries have a zero alpha byte, e.g. 0X00284673,
	 * and the entry at index 5 is 0X10888888 in every row, with alpha 0x10, so these draw fully or
	 * nearly transparent. Rows 12 and 13, counting from 0, repeat rows 2 and 1.
	 */
	public static final int[][] themeTable = new int[][]{
		{0XFFFFFFFF, 0XFFE5E0D1, 0XFF969184, 0XFFF49021, 0XFFF0F0F0, 0X10888888, 0XFF969184, 0XFF000000, 0XCC000000}, 
		{0XFFFAFAFA, 0XFFDEDEDE, 0xFFB3204D, 0XFF412E28, 0XFFF5F5F5, 0X10888888, 0XFFB3204D, 0XFF000000, 0XCC000000}, 
		{0XFFEDEDED, 0XFF212121, 0xFF7C7052, 0xFF494D4B, 0XFFEDEDED, 0X10888888, 0XFFE2CB92, 0XFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0xFF31558C, 0X00284673, 0X00284673, 0XFFF0F0F0, 0X10888888, 0XFF284673, 0xFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0XFF8B0000, 0x00730000, 0x00730000, 0XFFF0F0F0, 0x10888888, 0xFF730000, 0xFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0XFF749C00, 0x00608000, 0x00608000, 0XFFF0F0F0, 0x10888888, 0xFF608000, 0xFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0XFF8C6239, 0x0073512F, 0x0073512F, 0XFFF0F0F0, 0x10888888, 0xFF73512F, 0xFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0XFF00A99D, 0x00008A81, 0x00008A81, 0XFFF0F0F0, 0x10888888, 0xFF008A81, 0xFFFFFFFF, 0xCCFFFFFF},
		{0xFFFFFFFF, 0XFF745E9D, 0x00423659, 0x00423659, 0XFFF0F0F0, 0x10888888, 0xFF423659, 0xFFFFFFFF, 0xCCFFFFFF},	
		{0xFFFFFFFF, 0XFFF2CE61, 0xFFBEA65C, 0xFFBEA65C, 0XFFF0F0F0, 0X10888888, 0xFFBEA65C, 0xFF000000, 0xCC000000}, 
		{0xFFFFFFFF, 0XFFAACEF2, 0xFF4BA4DD, 0xFF4BA4DD, 0XFFF0F0F0, 0X10888888, 0xFF3E89B8, 0xFF000000, 0xCC000000}, 
		{0xFFFFFFFF, 0XFFF2C2F2, 0xFFF188B5, 0xFFF188B5, 0XFFF0F0F0, 0X10888888, 0xFFD979A1, 0xFF000000, 0xCC000000}, 
		{0xFFEDEDED, 0XFF212121, 0xFF7C7052, 0xFF494D4B, 0XFFEDEDED, 0X10888888, 0xFFE2CB92, 0xFFFFFFFF, 0xCCFFFFFF},
		{0XFFFAFAFA, 0XFFDEDEDE, 0xFFB3204D, 0XFF412E28, 0XFFF5F5F5, 0X10888888, 0XFFB3204D, 0xFF000000, 0xCC000000},
	};
	
	/**
	 * Linear search by exact ARGB value; e.g. 0XFF4A148C returns 2. A colour not in the array also
	 * returns 0, the same as a match on the first entry 0XFFB71C1C, so callers cannot tell the two
	 * apart.
	 */
	public static int indexOfPaletteColor(int color){
		for (int i=0,n=paletteColors.length;i<n;i++){
			if (color==paletteColors[i])return i;
		}
		return 0;
	}
	

}
