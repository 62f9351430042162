/*
 * Pairs two int arrays of attribute identifiers with index constants into them; for example,
 * SignInButton_colorScheme = 1 selects 2130903230 from SignInButton.
 */
package gms.resources;

public final class StyleableAttrs {

    public static final int[] LoadingImageView;
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton;
    public static final int SignInButton_buttonSize;
    public static final int SignInButton_colorScheme;
    public static final int SignInButton_scopeUris = 2;

    static {
        // Indices must stay aligned with the array element order set below.
        SignInButton_buttonSize = 0;
        SignInButton_colorScheme = 1;
        LoadingImageView = new int[]{2130903200, 2130903409, 2130903410};
        SignInButton = new int[]{2130903157, 2130903230, 2130903651};
    }

}
