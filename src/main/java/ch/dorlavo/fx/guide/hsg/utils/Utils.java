package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.controller.Toast;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideContentText;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.GuideWebLink;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.ActiveDisposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.model.FontData;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;
import ch.dorlavo.swag.fx.commons.util.UpdaterUtils;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.DisplayService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.gluonhq.charm.down.plugins.SettingsService;
import com.gluonhq.charm.down.plugins.StorageService;
import com.sun.javafx.scene.traversal.Direction;

import de.jensd.fx.glyphs.GlyphIcon;
import de.jensd.fx.glyphs.GlyphIcons;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.ScaleTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.Transition;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;
import javafx.util.Pair;

import javax.swing.SwingUtilities;

/**
 *
 * Helper functions.
 *
 */
public class Utils {

    /**
     * Resource keys read by setupUpdater.
     */
    public static final String UPDATER_DEV = "link.updater.dev";
    public static final String UPDATER_DEV_CREDENTIALS = "link.updater.dev.credentials";
    public static final String UPDATER_PROD = "link.updater.prod";
    public static final String UPDATER_PROD_CREDENTIALS = "link.updater.prod.credentials";

    public static final String ARROW_V1 = "m 10.34,0.18 3.47,3.23 -3.47,3.22 M 13.81,3.4100001 H 0";
    public static final String ARROW_V2 = "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H " +
            "13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z";
    public static final String ARROW_V3 = "m 10.470703,4.21875 -0.341797,0.3632812 3.041016,2.8671876 H 0 v 0.5 h 13.15625 l -3.025391,2.7656252 0.337891,0.36914 3.699219,-3.380859 z";

    public static final String BEACON_INNER_V1 = "M38.33,42.12a.83.83,0,1,1-.83-.83A.83.83,0,0,1,38.33,42.12Z";
    public static final String BEACON_INNER_V2 = "M 7.51,6.68 C 7.546208,7.369067 6.616707,7.785045 6.126991,7.298935 5.589025,6.866827 5.898133,5.896537 6.586913,5.855236 7.064252,5.790424 7.521234,6.197745 7.51,6.68 Z";
    public static final String BEACON_INNER_V3 = "M 6.6289062,5.4296875 C 6.00559,5.4697547 5.4003906,5.9628735 5.4003906,6.6992188 c 0,0.3666666 0.167917,0.6757294 0.3964844,0.9042968 C 6.0254424,7.832083 6.3325521,8 6.6992188,8 7.3492187,8 8,7.4658854 8,6.6992188 8,6.3158854 7.8517249,5.9689124 7.6035156,5.7207031 7.3676278,5.4848153 6.9990825,5.3605084 6.6289062,5.4296875 Z m 0.1914063,0.9550781 c 0.00978,-0.00244 0.024381,-0.00882 0.076172,0.042969 C 6.9482751,6.4795251 7,6.5825521 7,6.6992188 7,6.9325521 6.8492187,7 6.6992188,7 6.6658854,7 6.5753388,6.967917 6.5039062,6.8964844 6.4324737,6.8250518 6.4003906,6.7325521 6.4003906,6.6992188 c 0,-0.2333334 0.1488282,-0.2988282 0.2988282,-0.2988282 h 0.0625 z";

    public static final String BEACON_OUTER_V1 = "M37.5,42.25V49.1m-1.57-3.52a3.71,3.71,0,0,1-2.06-3.34,3.63,3.63,0,1,1,7.26,0,3.71,3.71,0,0,1-2.06,3.34m-4.36,2.59a6.59,6.59,0,0,1-3.64-5.92,6.43,6.43,0,1,1,12.86,0,6.59,6.59,0,0,1-3.62,5.91";
    public static final String BEACON_OUTER_V2 = "M 7.2070312,0.17382812 C 5.1068723,0.00713913 2.9344979,0.76325501 1.5722656,2.5078125 -1.2719877,5.6813615 -0.071416,11.191407 3.7851562,12.957031 L 3.9941406,12.501953 C 0.46013569,10.884007 -0.66318902,5.7377075 1.9472656,2.8339844 l 0.00586,-0.00586 0.00586,-0.00781 C 4.4493077,-0.38042812 10.016461,0.06172953 11.970703,3.6152344 l 0.0039,0.00781 0.0039,0.00586 C 13.866092,6.634046 12.580691,10.968 9.3828125,12.494141 l 0.2148437,0.451171 C 13.07522,11.285696 14.453689,6.6455243 12.40625,3.3730469 11.337207,1.4314151 9.3095153,0.34070166 7.2070312,0.17382812 Z M 6.9863281,2.9433594 C 5.7666876,2.8465569 4.5053582,3.2871431 3.7109375,4.3046875 2.0575891,6.155704 2.7538398,9.3452813 5.0058594,10.367188 L 5.2128906,9.9121094 C 3.2840246,9.0368415 2.6682552,6.2095831 4.0898438,4.6289062 l 0.00586,-0.00781 0.00586,-0.00586 C 5.4566509,2.8735787 8.5088815,3.1152192 9.5722656,5.0488281 l 0.00195,0.00586 0.00391,0.00781 C 10.610066,6.7046439 9.8995445,9.0913584 8.1445312,9.9140625 L 8.3554688,10.367188 C 10.393241,9.4119335 11.199705,6.7130677 10.005859,4.8027344 9.3817083,3.6734502 8.2054878,3.0401237 6.9863281,2.9433594 Z M 6.4296875,6.8105469 v 6.8496091 h 0.5 V 6.8105469 Z";
    public static final String BEACON_OUTER_V3 = "M 6.6992188,0 C 2.9879732,0 -0.09418814,2.9831849 -0.09765625,6.7949219 -0.19912506,9.4595748 1.389808,11.893146 3.7207031,13.058594 L 4.078125,12.341797 C 2.0125601,11.309014 0.60599501,9.1469997 0.69921875,6.8164062 v -0.00781 -0.00781 c 0,-3.3851851 2.71333335,-5.99999995 6.00000005,-5.99999995 3.2790476,0 6.0000002,2.72095235 6.0000002,5.99999995 0,2.3506667 -1.317678,4.5104018 -3.3789065,5.5410158 l 0.359375,0.716797 C 12.018459,11.889208 13.5,9.4501146 13.5,6.8007812 13.5,3.0798289 10.420171,0 6.6992188,0 Z m -0.099609,2.8007812 c -2.2133334,0 -4,1.7866667 -4,4 0,1.552381 0.8891199,2.9961503 2.3320312,3.6621098 L 5.2675781,9.7363281 C 4.1104895,9.2022872 3.4003906,8.0484003 3.4003906,6.8007812 c 0,-1.7866666 1.4125521,-3.2011718 3.1992188,-3.2011718 1.7866666,0 3.2011718,1.4145052 3.2011718,3.2011718 0,1.2476191 -0.7120519,2.401506 -1.8691406,2.9355469 L 8.2675781,10.462891 C 9.7104895,9.7969315 10.599609,8.3531622 10.599609,6.8007812 c 0,-2.2133333 -1.7866663,-4 -3.9999996,-4 z m -0.2988282,4 V 13.599609 H 7.0996094 V 6.8007812 Z";

    public static final String CLOSE_V1 = "M 10.12,10.12 0.18000001,0.18000001 m 0,9.93999999 L 10.13,0.18000001";
    public static final String CLOSE_V2 = "M 10.1,10.1 0.2,0.2 m 0,9.9 9.9,-9.9";
    public static final String CLOSE_V3 = "M 0.48242188,-0.08203125 -0.08203125,0.48242188 4.5839844,5.1503906 -0.08203125,9.8164062 0.48242188,10.382812 5.1503906,5.7148438 9.8164062,10.382812 10.382812,9.8164062 5.7148438,5.1503906 10.382812,0.48242188 9.8164062,-0.08203125 5.1503906,4.5839844 Z";

    public static final String CROSSED_V1 = "m 11.4375,-0.01757813 c -6.3463352,-9.149e-5 -11.50009157,5.15366483 -11.5,11.50000013 -9.171e-5,6.346335 5.1536647,11.500091 11.5,11.5 6.346335,9.2e-5 11.500092,-5.153665 11.5,-11.5 9.2e-5,-6.3463355 -5.153665,-11.50009183 -11.5,-11.50000013 z m 0,0.85546875 c 2.454521,-3.546e-5 4.608687,0.96650928 6.408203,2.35937498 L 3.2773438,18.074219 C 1.8013143,16.247253 0.79293212,14.017005 0.79296875,11.482422 0.79288386,5.598597 5.5536752,0.8378058 11.4375,0.83789062 Z m 7.705078,3.37695318 c 1.795957,1.9052137 2.939494,4.4393111 2.939453,7.2675782 8.5e-5,5.883825 -4.760706,10.644616 -10.644531,10.644531 -2.7476211,4e-5 -5.1947013,-1.108586 -7.0820312,-2.814453 z";

    public static final String EYE_V1 = "M 13.359375,1 A 7.29,7.29 0 0 0 6.0703125,8.2890625 7.29,7.29 0 0 0 13.359375,15.580078 7.29,7.29 0 0 0 20.650391,8.2890625 7.29,7.29 0 0 0 13.359375,1 Z m -0.03125,0.9140625 A 6.4495582,6.3415679 0 0 1 19.777344,8.2539062 6.4495582,6.3415679 0 0 1 13.328125,14.595703 6.4495582,6.3415679 0 0 1 6.8769531,8.2539062 6.4495582,6.3415679 0 0 1 13.328125,1.9140625 Z m 0.03125,4.1855469 A 2.1900001,2.1900001 0 0 0 11.169922,8.2890625 2.1900001,2.1900001 0 0 0 13.359375,10.480469 2.1900001,2.1900001 0 0 0 15.550781,8.2890625 2.1900001,2.1900001 0 0 0 13.359375,6.0996094 Z M 25.66,8.29 c 0,0 -2.84,7.27 -12.32,7.27 -9.48,0 -12.29,-7.29 -12.29,-7.29 0,0 2.83,-7.29 12.29,-7.29 9.46,0 12.32,7.31 12.32,7.31 z";
    public static final String EYE_V2 = "m 13.339844,-0.01953125 c -4.9868713,0 -8.346692,1.95665925 -10.386719,3.92382815 C 0.91309797,5.8714658 0.1171875,7.9082031 0.1171875,7.9082031 l -0.13867188,0.3613281 0.13867188,0.359375 c 0,0 0.79017059,2.0380858 2.828125,4.0058598 2.0160164,1.94659 5.3383559,3.870635 10.2460935,3.912109 0.05915,0.0013 0.108527,0.03319 0.167969,0.0332 0.07263,10e-6 0.132886,-0.03915 0.205078,-0.04102 4.862065,-0.06206 8.171618,-1.962886 10.183594,-3.892578 2.045305,-1.961657 2.84375,-3.9921871 2.84375,-3.9921871 L 26.734375,8.2890625 26.591797,7.9257812 c 0,0 -0.804547,-2.0402193 -2.851563,-4.0117187 -2.047015,-1.9714994 -5.412814,-3.93359375 -10.40039,-3.93359375 z m -0.01172,2.93359375 c 3.029897,1.566e-4 5.448402,2.3878227 5.449219,5.3398437 1.08e-4,2.9526728 -2.418653,5.3416398 -5.449219,5.3417968 C 10.296902,13.596449 7.8768446,11.20722 7.8769531,8.2539062 7.8777695,5.3012441 10.29757,2.9133168 13.328125,2.9140625 Z M 6.5097656,3.9023438 C 5.6769244,5.1943101 5.0705242,6.6430132 5.0703125,8.2890625 5.0700869,9.908662 5.6587665,11.336136 6.4667969,12.615234 5.7167432,12.147385 4.8675054,11.710461 4.3339844,11.195312 2.9066056,9.8170884 2.3632235,8.7024273 2.1699219,8.2714844 2.3641127,7.840931 2.9112989,6.7251119 4.3417969,5.3457031 4.8846774,4.8222112 5.7438562,4.3761051 6.5097656,3.9023438 Z m 13.7324224,0.048828 c 0.739024,0.464251 1.581796,0.8943003 2.111328,1.4042969 1.434719,1.3817912 1.988076,2.4990976 2.185546,2.9335937 -0.196143,0.4317155 -0.744109,1.5409416 -2.175781,2.9140625 -0.523702,0.502285 -1.361702,0.926473 -2.091797,1.384766 0.797379,-1.273243 1.379131,-2.6908342 1.378907,-4.2988285 C 21.650182,6.664013 21.055574,5.232772 20.242188,3.9511719 Z m -6.882813,1.1484375 c -1.74934,4.369e-4 -3.189016,1.4401132 -3.189453,3.1894531 -0.0011,1.7504185 1.439035,3.1909695 3.189453,3.1914065 1.751496,0.0011 3.192531,-1.43991 3.191406,-3.1914065 -4.37e-4,-1.7504181 -1.440988,-3.1905769 -3.191406,-3.1894531 z m 0,2 c 0.66926,-4.297e-4 1.191239,0.5201927 1.191406,1.1894531 4.3e-4,0.669708 -0.521698,1.1918363 -1.191406,1.1914063 -0.669261,-1.671e-4 -1.189883,-0.5221459 -1.189453,-1.1914063 1.67e-4,-0.6688129 0.52064,-1.1892861 1.189453,-1.1894531 z";

    /** Font family for sans serif text */
    public static final String FONT_FAMILY_SANS_SERIF = "Gill Sans MT Pro Medium";
    /** Font family for serif text */
    public static final String FONT_FAMILY_SERIF = "Palatino Linotype";
    public static final String FONT_PATH = "/css/";
    public static final String[] FONT_FAMILY_SANS_SERIF_LIST = new String[]{
            "GillSansMTPro-Light.otf",
            "GillSansMTPro-LightItalic.otf",
            "GillSansMTPro-Medium.otf",
            "GillSansMTPro-MediumItalic.otf",
            "GillSansMTPro-Bold.otf",
            "GillSansMTPro-BoldItalic.otf"
    };
    public static final String[] FONT_FAMILY_SERIF_LIST = new String[]{
            "pala.ttf",
            "palai.ttf",
            "palab.ttf",
            "palabi.ttf"
    };

    /** Path format of content files */
    private static final String FORMAT = "/content/%s";

    public static final String LANGUAGE_V1 = "M33,41.42h0l-.14,0-.05,0h-.12a.13.13,0,0,1,.09-.06.4.4,0,0,0,.19-.12l.17,0,.09.06a.42.42,0,0,0,.12.1l-.35.1Zm-.07,7a4.84,4.84,0,0,1-3.1-1.11l.1-.07.11-.09-.1-.31.15-.47v-.07c0-.18-.07-.39-.26-.42,0,0-.07-.1-.11-.12s-.17-.17-.26-.17h0s-.06,0-.09,0-.06,0-.1,0h0a1.54,1.54,0,0,1-.12-.23,1,1,0,0,0-.23-.33.72.72,0,0,0-.22-.19h0l-.1-.06a.63.63,0,0,0-.17-.1.41.41,0,0,1-.14-.1l-.08-.06a4.91,4.91,0,0,1-.09-.94v-.06a1.06,1.06,0,0,0,.07-.45,1.55,1.55,0,0,1,0-.17,1,1,0,0,0,0-.22,1.44,1.44,0,0,1,.11-.19,1.8,1.8,0,0,0,.1-.18l.18-.29.11-.16a.4.4,0,0,0,.06-.25l.29-.21a.49.49,0,0,0,0-.61s.07,0,.07,0,.12-.09.12-.16h0c0-.14.05-.24.17-.24h.07s.06-.08.08-.08l.18,0,.37-.16,0-.08a.48.48,0,0,1,.12-.13.6.6,0,0,0,.22-.24l-.17-.14.2.1a2.43,2.43,0,0,1,.2-.32,1.22,1.22,0,0,0,.23-.31H31L31,39a.74.74,0,0,0,.17-.14,4.92,4.92,0,0,1,2.66-.17.89.89,0,0,0-.39.13l-.1,0-.15.07-.12.05a.52.52,0,0,0-.38.26c-.13.23-.1.37-.06.44l.09.15h.06c-.08,0-.15.12-.2.16l-.22-.28-.21-.44-.37.32v.16l-.22-.08-.23.48.32.45.13-.12v0l.21-.05a.26.26,0,0,0,0,.15l-.6.14.05.23a.66.66,0,0,1,0,.15c-.08.32,0,.42,0,.46l.06.06a.84.84,0,0,0-.15.21.35.35,0,0,0-.11.21.43.43,0,0,1-.1.09l0,0a1,1,0,0,0-.34.29,1.15,1.15,0,0,0-.16.38,1.23,1.23,0,0,0,0,.34v.11a.72.72,0,0,0,0,.25,2.19,2.19,0,0,0,.32.6,1.38,1.38,0,0,0,.33.31l.18.14a.44.44,0,0,0,.46.11l.16,0a1.11,1.11,0,0,0,.31-.1l.07,0a.34.34,0,0,0,.42.15h0s0,.07,0,.1,0,0,0,.11a.41.41,0,0,0,.1.32l.1.08,0,.05a1.17,1.17,0,0,0,.08.35s0,.08,0,.06a3.12,3.12,0,0,0-.14.34.58.58,0,0,0,0,.34.94.94,0,0,0,.2.32s0,0,0,.07a.48.48,0,0,0,.08.19.93.93,0,0,1,.08.21l0,.15v.42l.25,0,.49-.08a1.65,1.65,0,0,0,.53-.29.48.48,0,0,0,.1-.15l0,0,.27-.21.09-.07,0-.32.16-.21.13-.14a1.6,1.6,0,0,0-.08.23.39.39,0,0,0,.07.34l.1.06h.11l.08,0a.67.67,0,0,0,.21-.13s0,0,0,0a.87.87,0,0,0,.26-.39l.08-.29a1.86,1.86,0,0,0,0-.33,1.83,1.83,0,0,0,0-.19L36.37,45l-.39.72-.13.08s0-.06,0-.07a3.38,3.38,0,0,1,0-.37l.08-.15a.42.42,0,0,0,.07-.13A.18.18,0,0,1,36,45a2.68,2.68,0,0,0,.25-.28l0-.07.19-.26a1,1,0,0,0,.11-.3l.07-.32-.26,0,.08,0,.07,0a1,1,0,0,0,.26-.18l.12-.09a.45.45,0,0,0,.25-.3l.08,0,.1.11.11.28a.71.71,0,0,0,.07.18l0,.13a.48.48,0,0,0,.11.29,4.89,4.89,0,0,1-4.84,4.21m1-6.82.14.24h0l-.06,0a1.06,1.06,0,0,1-.52,0,.25.25,0,0,0,0-.07l.07.05.09,0a.4.4,0,0,0,.31-.22m.51-.09a1,1,0,0,0,.21.35l0,.05.06.08-.24-.06-.14-.42h.07m-1.55-3.4a5.43,5.43,0,1,0,5.43,5.43,5.43,5.43,0,0,0-5.43-5.43";
    public static final String LANGUAGE_V2 = "m 5.4003906,-0.40039062 c -3.1985137,0 -5.80078122,2.60226752 -5.80078122,5.80078122 1.1e-7,3.1985137 2.60226762,5.7988284 5.80078122,5.7988284 0.024223,0 0.044206,-0.01337 0.068359,-0.01367 0.011648,2.97e-4 0.019547,0.01367 0.03125,0.01367 0.029396,0 0.049078,-0.0333 0.078125,-0.03516 3.1117606,-0.09963 5.621094,-2.6281108 5.621094,-5.7636714 0,-3.1355714 -2.5093184,-5.66601349 -5.621094,-5.76562498 -0.029028,-0.001856 -0.048747,-0.0351562 -0.078125,-0.0351562 -0.011695,0 -0.019609,0.0133748 -0.03125,0.0136719 -0.02415,-2.9744e-4 -0.044141,-0.0136719 -0.068359,-0.0136719 z m 0.070312,0.81445312 c 0.033884,4.9338e-4 0.061988,0.0183705 0.095703,0.0195313 0.1718766,0.0171562 0.3475726,0.077474 0.546875,0.27539063 C 6.33675,0.93089929 6.5640753,1.2834201 6.7578125,1.7382812 6.8193849,1.8828426 6.805019,2.1567368 6.859375,2.3203125 6.4039477,2.3896529 6.1208304,2.5 5.4003906,2.5 4.7843899,2.5 4.5601411,2.3984231 4.1347656,2.3457031 4.1911605,2.1740987 4.1779033,1.8892094 4.2421875,1.7382812 4.4359247,1.2834201 4.66325,0.93089929 4.8867188,0.70898438 5.0996688,0.49751505 5.2881974,0.4219061 5.4707031,0.4140625 Z M 3.9746094,0.6875 C 3.8142879,0.92619831 3.6336481,1.1257556 3.5058594,1.4257812 3.41337,1.6429303 3.4352545,2.0065243 3.359375,2.2519531 3.1838482,2.2126892 2.8266286,2.2153516 2.6875,2.1699219 2.3391614,2.0561787 2.1747279,1.9227488 1.9648438,1.7949219 2.5226493,1.2637451 3.2173381,0.91640058 3.9746094,0.6875 Z M 7.0546875,0.734375 C 7.7210066,0.97029813 8.3262734,1.3147533 8.828125,1.7910156 8.6025339,1.9216335 8.4118289,2.0573851 8.0742188,2.1699219 c -0.089912,0.029971 -0.332815,0.027168 -0.4375,0.054687 C 7.5627861,1.9880987 7.5835871,1.6357859 7.4941406,1.4257812 7.3744291,1.1447193 7.2028066,0.96191018 7.0546875,0.734375 Z M 9.3222656,2.4355469 C 9.876583,3.1684862 10.239663,4.0291722 10.320312,5 H 8.1289062 C 8.1028746,4.2420793 7.9178633,3.6484989 7.7734375,3 7.9154934,2.9641501 8.2032564,2.9706593 8.3261719,2.9296875 8.7980864,2.7723827 9.0480787,2.599096 9.3222656,2.4355469 Z M 1.4765625,2.4375 C 1.7385487,2.6031894 1.9687866,2.7766382 2.4375,2.9296875 2.6128114,2.986932 3.0058964,2.9806147 3.2207031,3.0273438 3.0797404,3.6687542 2.8967673,4.2525066 2.8710938,5 H 0.48046875 C 0.56103878,4.0301304 0.92318194,3.1700278 1.4765625,2.4375 Z M 6.9960938,3.0976562 C 7.1373227,3.7048415 7.3019543,4.2666126 7.3300781,5 H 3.6699219 c 0.027717,-0.7227764 0.190314,-1.2742906 0.328125,-1.875 0.4682802,0.059112 0.7493533,0.1757812 1.4023437,0.1757812 0.7524847,0 1.0922414,-0.1263774 1.5957032,-0.203125 z M 0.48046875,5.8007812 H 2.8710938 C 2.8975822,6.5719994 3.0835254,7.1784879 3.2324219,7.8359375 3.0312624,7.8750529 2.6539333,7.8677004 2.4882812,7.9160156 2.0196809,8.0526907 1.7658175,8.2198409 1.4863281,8.3769531 0.9270132,7.6419037 0.56161409,6.7766321 0.48046875,5.8007812 Z m 3.18945315,0 H 7.3300781 C 7.3006265,6.5687952 7.1330805,7.1652332 6.9804688,7.7929688 6.4709949,7.7216419 6.1251131,7.5996094 5.4003906,7.5996094 4.7448786,7.5996094 4.4729193,7.6993058 4.0117188,7.75 3.8646017,7.1319941 3.6987376,6.5522124 3.6699219,5.8007812 Z m 4.4589843,0 H 10.320312 C 10.238133,6.7890648 9.8664908,7.6659844 9.2949219,8.40625 9.0353756,8.255013 8.8379332,8.1035673 8.4082031,7.96875 8.259948,7.9222386 7.9318813,7.928476 7.7578125,7.8886719 7.9135504,7.2179426 8.1017306,6.5920093 8.1289062,5.8007812 Z M 5.4003906,8.4003906 c 0.6886429,0 0.9787743,0.1093975 1.4433594,0.1738282 C 6.7971086,8.7090328 6.8094804,8.9411927 6.7578125,9.0625 6.5640753,9.5173612 6.33675,9.869882 6.1132812,10.091797 c -0.1993024,0.197917 -0.3749984,0.258234 -0.546875,0.275391 -0.033715,0.0012 -0.061819,0.01904 -0.095703,0.01953 C 5.2881974,10.378875 5.0996688,10.303266 4.8867188,10.091797 4.66325,9.869882 4.4359247,9.5173612 4.2421875,9.0625 4.1861688,8.9309778 4.1985191,8.6805419 4.1484375,8.5332031 4.5684033,8.4883929 4.7829594,8.4003906 5.4003906,8.4003906 Z M 3.3710938,8.6132812 C 3.4422901,8.8376346 3.420591,9.1748048 3.5058594,9.375 3.6336481,9.6750256 3.8142879,9.874583 3.9746094,10.113281 3.2260536,9.8870151 2.5405057,9.5436315 1.9863281,9.0214844 2.2032859,8.9054624 2.3829012,8.7798407 2.7128906,8.6835938 2.8480214,8.6441806 3.2010933,8.6469041 3.3710938,8.6132812 Z m 4.2480468,0.052734 c 0.1395384,0.032824 0.4319306,0.029732 0.5488282,0.066406 0.3013717,0.094548 0.4250549,0.2020685 0.6191406,0.3066406 C 8.2927733,9.4988345 7.7048172,9.8362153 7.0546875,10.066406 7.2028066,9.8388711 7.3744291,9.6560619 7.4941406,9.375 7.5734974,9.1886842 7.55194,8.8733424 7.6191406,8.6660156 Z";

    public static final String LINK_ID_OPENING = "link-opening";

    public static final String MENU_V1 = "M 0,9.0100002 H 11.34 M 0,4.6300001 H 11.34 M 0,0.25 h 11.34";
    public static final String MENU_V2 = "M 0,0 V 0.5 H 11.339844 V 0 Z m 0,4.3808594 v 0.5 h 11.339844 v -0.5 z m 0,4.3789062 v 0.5 h 11.339844 v -0.5 z";
    public static final String MENU_V3 = "M 0,-0.19921875 V 0.59960938 H 11.300781 V -0.19921875 Z M 0,4.1992188 V 5 H 11.300781 V 4.1992188 Z M 0,8.5996094 V 9.4003906 H 11.300781 V 8.5996094 Z";

    public static final String NODE_ID_PLACE_STACK = "place-stack";
    public static final String NODE_ID_PLACE_STACK_IMAGE = "place-stack-image";
    public static final String NODE_PROPERTY_ZOOMABLE_MAP = "zoomable.nodes";

    /**
     * Group key for titles that do not start with a letter of GROUP_BY_LIST; it sorts before the
     * letter keys.
     */
    public static final String OTHER_GROUP = "-";

    public static final String OVERVIEW_V1 = "m 18.57,0 h 6.73 v 6.73 h -6.73 z m 0,8.5900002 H 25.3 V 15.32 H 18.57 Z M 9.25,0 h 6.73 V 6.73 H 9.25 Z m 0,8.5900002 h 6.73 V 15.32 H 9.25 Z M 0,0 H 6.73 V 6.73 H 0 Z M 0,8.5900002 H 6.73 V 15.32 H 0 Z";

    public static final String PAGE_ID_ARTISTS = "page-artists";
    public static final String PAGE_ID_HOME = "page-home";
    public static final String PAGE_ID_HOME_FOOTER = "page-home-footer";
    public static final String PAGE_ID_INTRO = "page-intro";
    public static final String PAGE_ID_OBJECTS = "page-objects";
    public static final String PAGE_ID_OPENING = "page-opening";
    public static final String PAGE_ID_PLACES = "page-places";
    public static final String PAGE_ID_TOURS = "page-tours";

    public static final String REFRESH_V1 = "m 8.8,10 v 5.9 h 5.9 m -5.9,0 c 2.5,-3.2 5,-7.1 11.2,-7.1 6.2,0 11.2,5 11.2,11.2 0,6.2 -5,11.2 -11.2,11.2 -6.2,0 -11.2,-5 -11.2,-11.2";
    public static final String REFRESH_V2 = "m 20,7.5507812 c -3.362097,10e-8 -5.879073,1.107114 -7.769531,2.6249998 -0.837868,0.672741 -1.528739,1.425349 -2.179688,2.179688 V 10 H 7.5507812 v 7.150391 h 7.1484378 v -2.5 H 11.375 C 12.123816,13.725177 12.899659,12.843824 13.794922,12.125 15.329464,10.892886 17.162097,10.050781 20,10.050781 c 5.527957,0 9.949219,4.421262 9.949219,9.949219 0,5.527957 -4.421262,9.949219 -9.949219,9.949219 -5.527957,0 -9.949219,-4.421262 -9.949219,-9.949219 H 7.5507812 C 7.5507812,26.872043 13.127957,32.449219 20,32.449219 26.872043,32.449219 32.449219,26.872043 32.449219,20 32.449219,13.127957 26.872043,7.5507812 20,7.5507812 Z";
    public static final String REFRESH_V3 = "M28.34,30.77v5.89h5.89m-5.89,0c2.49-3.17,5-7.07,11.19-7.07A11.19,11.19,0,1,1,28.34,40.78";
    public static final String REFRESH_V4 = "m 11.439297,-1.56e-4 c -3.147504,0 -5.390687,1.000726 -7.138672,2.40039 C 2.754777,3.638041 1.605764,5.168312 0.499844,6.599453 V 1.429531 h -0.5 v 6.140625 h 6.140625 v -0.5 H 0.767422 C 1.915231,5.59015 3.075462,4.022112 4.613125,2.790859 6.29014,1.448024 8.396801,0.499844 11.439297,0.499844 c 4.884213,0 8.52935,2.943608 10.107422,6.753906 1.578071,3.810298 1.082136,8.468645 -2.371094,11.921875 -3.45323,3.45323 -8.111577,3.949165 -11.921875,2.371094 C 3.443452,19.968647 0.499844,16.32351 0.499844,11.439297 h -0.5 c 0,5.085705 3.083972,8.922567 7.0625,10.570312 3.978528,1.647746 8.871084,1.115244 12.466797,-2.480468 3.595712,-3.595713 4.128214,-8.488269 2.480468,-12.466797 -1.647745,-3.978528 -5.484607,-7.0625 -10.570312,-7.0625 z";
    public static final String REFRESH_V5 = "m 11.400391,-0.19921875 c -3.1838713,0 -5.468835,1.01677646 -7.2382816,2.43749995 C 2.71836,3.3974961 1.6332071,4.7995469 0.59960938,6.1445312 V 1.4003906 H -0.19921875 V 7.6992188 H 6.0996094 V 6.9003906 H 1.0234375 C 2.1170038,5.4797321 3.2250533,4.0151687 4.6621094,2.8613281 6.3176628,1.5320517 8.3842616,0.59960938 11.400391,0.59960938 c 5.984946,0 10.798828,4.81583502 10.798828,10.80078162 0,5.984946 -4.813882,10.798828 -10.798828,10.798828 -5.9849466,0 -10.80078163,-4.813882 -10.80078162,-10.798828 H -0.19921875 C -0.19921875,17.815444 4.9853369,23 11.400391,23 17.815444,23 23,17.815444 23,11.400391 23,4.9853369 17.815444,-0.19921875 11.400391,-0.19921875 Z";

    public static final String SC_CONTROL_BOX = "control-box";
    public static final String SC_IMAGE_GESTURE_OVERLAY = "image-gesture-overlay";

    public static final String SEARCH_V1 = "M 4.8099999,7.02 0.18000001,11.66 M 11.59,4.2199998 a 3.97,3.97 0 0 1 -3.9700001,3.97 3.97,3.97 0 0 1 -3.97,-3.97 3.97,3.97 0 0 1 3.97,-3.97000004 A 3.97,3.97 0 0 1 11.59,4.2199998 Z";
    public static final String SEARCH_V2 = "m 7.6191406,0 c -2.3276805,0 -4.21875,1.8930226 -4.21875,4.2207031 0,1.0697428 0.4319161,2.0212078 1.0898438,2.765625 L 0.00390625,11.484375 0.35742188,11.835938 4.8417969,7.3417969 c 0.7457183,0.6634968 1.7025358,1.0976562 2.7773437,1.0976562 2.3276806,1e-7 4.2207034,-1.8910694 4.2207034,-4.21875 C 11.839844,1.8930226 9.9468212,-5.8631751e-8 7.6191406,0 Z m 0,0.5 c 2.0574605,-5e-8 3.7207034,1.6632426 3.7207034,3.7207031 0,2.0574605 -1.6632429,3.7187501 -3.7207034,3.71875 -2.0574604,0 -3.71875,-1.6612895 -3.71875,-3.71875 C 3.9003906,2.1632427 5.5616802,0.5 7.6191406,0.5 Z";
    public static final String SEARCH_V3 = "m 7.5996094,-0.19921875 c -2.4253151,0 -4.4003906,1.97312245 -4.4003906,4.39843755 0,1.0679886 0.4307252,2.0122995 1.0664062,2.7753906 L -0.0859375,11.419922 0.48632812,11.980469 4.8320312,7.5390625 C 5.5940692,8.1711038 6.5350304,8.5996094 7.5996094,8.5996094 10.024924,8.5996094 12,6.6245338 12,4.1992188 12,1.7739037 10.024924,-0.19921881 7.5996094,-0.19921875 Z m 0,0.79882813 c 1.992963,-5e-8 3.5996096,1.60664642 3.5996096,3.59960942 0,1.9929629 -1.6066466,3.6015625 -3.5996096,3.6015624 C 5.6066464,7.8007812 4,6.1921817 4,4.1992188 4,2.2062558 5.6066464,0.59960937 7.5996094,0.59960938 Z";

    public static final String TEXT_SIZE_V1 = "M29.15,44.78h-2.5m3.25,2-2-5-2,5m10.25-3H31.78m5.62,3-3.37-8-3.63,8";
    public static final String TEXT_SIZE_V2 = "M 8.369062,-0.00375 4.501875,8.515781 4.956953,8.722812 6.251875,5.869297 h 4.048828 l 1.199219,2.847656 0.460937,-0.193359 z m -0.017578,1.248047 1.738282,4.125 H 6.478438 Z M 2.230391,2.947422 -0.002031,8.5275 0.462812,8.713047 1.201094,6.869297 H 3.259688 L 3.997969,8.713047 4.462812,8.5275 Z m 0,1.345703 0.830078,2.076172 H 1.400312 Z";
    public static final String TEXT_SIZE_V3 = "M 8.3105469,-0.3984375 4.4570312,8.1640625 2.1992188,2.5234375 -0.171875,8.4511719 0.57226562,8.7480469 1.2714844,7 H 3.1289062 L 3.828125,8.7480469 4.4648438,8.4941406 5.0644531,8.7636719 6.3085938,6 h 3.8515622 l 1.171875,2.7558594 0.736328,-0.3125 z m -0.021484,1.9960937 1.53125,3.6015626 H 6.6679688 Z M 2.1992188,4.6777344 2.8085938,6.1992188 H 1.5917969 Z";

    /**
     * Property key under which setUiComponent stores the component.
     */
    private static final String UI_COMPONENT = "UIComponent.instance";

    private static final Logger LOG = Logger.getLogger(Utils.class.getName());

    /**
     * Letters with their own group; everything else goes to OTHER_GROUP.
     */
    private static final List<String> GROUP_BY_LIST = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "ä", "ö", "ü");

    /**
     * Each setting pairs its storage key with the type getSetting uses to parse the stored string.
     */
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<Boolean>> SETTINGS_FIRST_LAUNCH = new Pair<>("app.hsg.firstLaunch", Boolean.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<String>> SETTINGS_LANGUAGE = new Pair<>("app.hsg.language", String.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<Integer>> SETTINGS_TEXT_SIZE = new Pair<>("app.hsg.textSize", Integer.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<Boolean>> SETTINGS_DEVELOPER = new Pair<>("app.hsg.developer", Boolean.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<Boolean>> SETTINGS_BLE_ACTIVE = new Pair<>("app.hsg.ble.use", Boolean.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<Boolean>> SETTINGS_BLE_DIALOG = new Pair<>("app.hsg.ble.showDialog", Boolean.class);
    @SuppressWarnings("unchecked")
    public static final Pair<String, Class<String>> SETTINGS_FAVORITES = new Pair<>("app.hsg.favorites", String.class);

    /**
     * One background thread for all image, SVG and clone tasks.
     */
    private static final ExecutorService imageLoadQueue = Executors.newSingleThreadExecutor();

    /**
     * Resolved once when the class loads. It is null when the platform has no storage service, and
     * then every image load returns null.
     */
    private static final StorageService storageService = Services.get(StorageService.class).orElse(null);

    private Utils() {
    }

    /**
     * Create a new SVGPath with values
     *
     * @param pathString value of the path in SVG format
     * @param fill       color to fill the path
     * @param stroke     color to stroke the path
     * @param strokeSize size of the stroke
     * @return returns a new SVGPath object
     */
    public static SVGPath createSVGPath(String pathString, Color fill, Color stroke, double strokeSize) {
        SVGPath shapeRings = new SVGPath();
        shapeRings.setContent(pathString);
        shapeRings.setFill(fill);
        shapeRings.setStroke(stroke);
        shapeRings.setStrokeWidth(strokeSize);
        return shapeRings;
    }

    /**
     * Add a component to the property map of the node.
     *
     * @param component component to be added to the map
     * @param node      the property map of this node the component is added
     */
    public static <T, U> void setUiComponent(UIComponent<T, U> component, Pane node) {
        // Stored under one fixed property key, so a second component replaces the first.
        node.getProperties().put(UI_COMPONENT, component);
    }

    /**
     * Get a component from the property map of the node.
     *
     * @param node the node holding the component in its property map
     * @return component from the property map of the node
     */
    @SuppressWarnings("unchecked")
    public static <T, U> UIComponent<T, U> getUiComponent(Pane node) {
        // The cast is unchecked, so a component stored with other type arguments only shows up
        // where its values are used. Returns null when nothing is stored.
        return (UIComponent<T, U>) node.getProperties().get(UI_COMPONENT);
    }

    /**
     * Gets an object from the properties store.
     *
     * @param settingsPair Pair with key and type of object
     * @param <T>          The type of the parameter
     * @return Optional containing the object if it exists...
     */
    public static <T> Optional<T> getSetting(Pair<String, Class<T>> settingsPair) {
        // Settings are stored as strings, and the class in the pair picks the parser. A missing
        // service, a missing key or an unsupported class gives an empty Optional.
        final Optional<SettingsService> optional = Services.get(SettingsService.class);
        if (!optional.isPresent())
            return Optional.empty();
        final SettingsService settings = optional.get();
        final String value = settings.retrieve(settingsPair.getKey());
        if (value == null) return Optional.empty();

        if (Boolean.class.isAssignableFrom(settingsPair.getValue())) {
            // parseBoolean yields false for anything other than "true" in any case.
            return Optional.of(Boolean.parseBoolean(value)).map(p -> (T) p);
        } else if (Integer.class.isAssignableFrom(settingsPair.getValue())) {
            // A stored value that is not a valid number throws NumberFormatException to the
            // caller.
            return Optional.of(Integer.parseInt(value)).map(p -> (T) p);
        } else if (Long.class.isAssignableFrom(settingsPair.getValue())) {
            return Optional.of(Long.parseLong(value)).map(p -> (T) p);
        } else if (Double.class.isAssignableFrom(settingsPair.getValue())) {
            return Optional.of(Double.parseDouble(value)).map(p -> (T) p);
        } else if (String.class.isAssignableFrom(settingsPair.getValue())) {
            return Optional.of(value).map(p -> (T) p);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Sets an object to settings.
     *
     * @param settingsPair Pair with key and type of object
     * @param value        value to store within settings
     * @param <T>          The type of the parameter
     * @return <code>true</code> if the value was stored
     */
    public static <T> boolean setSetting(Pair<String, Class<T>> settingsPair, T value) {
        // Dispatches on the runtime class of value, not on the pair's class, and stores
        // value.toString(). value must not be null. Returns false without a settings service or
        // for an unsupported type.
        final Optional<SettingsService> optional = Services.get(SettingsService.class);
        if (!optional.isPresent())
            return false;
        final SettingsService settings = optional.get();
        if (Boolean.class.isAssignableFrom(value.getClass())) {
            settings.store(settingsPair.getKey(), value.toString());
            return true;
        } else if (Integer.class.isAssignableFrom(value.getClass())) {
            settings.store(settingsPair.getKey(), value.toString());
            return true;
        } else if (Long.class.isAssignableFrom(value.getClass())) {
            settings.store(settingsPair.getKey(), value.toString());
            return true;
        } else if (Double.class.isAssignableFrom(value.getClass())) {
            settings.store(settingsPair.getKey(), value.toString());
            return true;
        } else if (String.class.isAssignableFrom(value.getClass())) {
            settings.store(settingsPair.getKey(), value.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Create a button with the parameters
     *
     * @param idPrefix     text of the button
     * @param textBinding  StringBinding to bind the text of the button - if null, the text binding is not executed
     * @param handler      EventHandler for the button
     * @param display      Content display of the button
     * @param icon         Glyph Icon of the button
     * @param iconColor    Color of the icon
     * @param iconGlyphSize Size of the icon
     * @param iconWithDotStyle style class added to the icon
     * @param styleClasses style classes of the button
     * @return created button
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T> & GlyphIcons> Button createButton(String idPrefix,
                                                                       StringBinding textBinding,
                                                                       EventHandler<ActionEvent> handler,
                                                                       ContentDisplay display,
                                                                       T icon, Color iconColor, Double iconGlyphSize,
                                                                       String iconWithDotStyle,
                                                                       String... styleClasses) {
        // The text starts as idPrefix and is replaced by textBinding when one is given; once
        // bound, the text cannot be set directly.
        final Button btn = new Button(idPrefix);
        btn.setOnAction(handler);
        if (display != null) btn.setContentDisplay(display);
        if (textBinding != null) btn.textProperty().bind(textBinding);

        if (styleClasses != null && styleClasses.length > 0) {
            btn.getStyleClass().addAll(styleClasses);
        }
        if (icon != null) {
            // iconGlyphSize is unboxed for setGraphicIcon, so it must not be null when an icon is
            // given.
            setGraphicIcon(btn, icon, display, iconColor, iconGlyphSize);
            // setGraphicIcon leaves the graphic unset for icon sets it does not handle, hence the
            // check before adding the style class.
            if (iconWithDotStyle != null && !iconWithDotStyle.isEmpty() && btn.getGraphic() != null)
                btn.getGraphic().getStyleClass().add(iconWithDotStyle);
        }

        return btn;
    }

    /**
     * Create a button with the parameters
     *
     * @param idPrefix     text of the button
     * @param textBinding  StringBinding to bind the text of the button - if null, the text binding is not executed
     * @param handler      EventHandler for the button
     * @param display      Content display of the button
     * @param icon         Glyph Icon of the button
     * @param iconGlyphSize Size of the icon
     * @param iconStyleWithDot style class added to the icon
     * @param styleClasses style classes of the button
     * @return created button
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T> & GlyphIcons> Button createButton(String idPrefix,
                                                                       StringBinding textBinding,
                                                                       EventHandler<ActionEvent> handler,
                                                                       ContentDisplay display,
                                                                       T icon, Double iconGlyphSize,
                                                                       String iconStyleWithDot,
                                                                       String... styleClasses) {
        return createButton(idPrefix, textBinding, handler, display, icon, null,
                iconGlyphSize, iconStyleWithDot, styleClasses);
    }

    /**
     * Set the icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled      Labeled Object where the icon should be set
     * @param icon         Glyphicon
     * @param display      Content display of the button
     * @param iconColor    Color of the icon
     * @param iconGlyphSize Size of the icon
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T> & GlyphIcons> void setGraphicIcon(Labeled labeled, T icon, ContentDisplay display, Color iconColor, double iconGlyphSize) {
        GlyphIcon iv;

        // Only Material Design and FontAwesome icons are handled. For any other icon the labeled
        // is left unchanged, including its content display.
        if (icon instanceof MaterialDesignIcon) {
            iv = new MaterialDesignIconView((MaterialDesignIcon) icon);
        } else if (icon instanceof FontAwesomeIcon) {
            iv = new FontAwesomeIconView((FontAwesomeIcon) icon);
        } else {
            return;
        }
        iv.setFill(iconColor);
        iv.setGlyphSize(iconGlyphSize);
        if (display != null) labeled.setContentDisplay(display);
        labeled.setGraphic(iv);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param rotation  angle of rotation for the icon
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     * @param height    height of the bounding box, null if no limit
     * @param width     width of the bounding box, null if no limit
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Double rotation, Double scaleX, Double scaleY, Double height, Double width) {
        // Puts the path inside a Group and sets it as the graphic. When height or width is
        // positive, the Group is wrapped in a StackPane of that size. Each null argument leaves
        // its aspect unchanged.
        SVGPath path = createSVGPath(svgString, color, Color.TRANSPARENT, 0);
        path.getStyleClass().add("icon");

        Group icon = new Group(path);
        icon.getStyleClass().add("icon-group");

        if (scaleX != null) {
            icon.setScaleX(scaleX);
            // The gap is scaled together with the icon, starting from its current value, so
            // repeated calls on one labeled compound it. Example: gap 4 with scaleX 0.5 becomes 2,
            // then 1.
            labeled.setGraphicTextGap(labeled.getGraphicTextGap() * scaleX);
        }

        if (scaleY != null) {
            icon.setScaleY(scaleY);
        }

        if (rotation != null) {
            // Rotation is applied to the path, while scaling is applied to the group.
            path.setRotate(rotation);
        }

        if (display != null) labeled.setContentDisplay(display);

        boolean haveSurroundingStackPane = false;
        StackPane pane = new StackPane(icon);
        // Setting min and max to the same value holds the box at that size, and the StackPane
        // centres the icon in it.
        if (height != null && height > 0) {
            pane.setMinHeight(height);
            pane.setMaxHeight(height);
            haveSurroundingStackPane = true;
        }

        if (width != null && width > 0) {
            pane.setMinWidth(width);
            pane.setMaxWidth(width);
            haveSurroundingStackPane = true;
        }

        labeled.setGraphic(haveSurroundingStackPane ? pane : icon);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param direction Direction of the arrow: RIGHT, DOWN, LEFT, UP
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     * @param height    height of the bounding box, null if no limit
     * @param width     width of the bounding box, null if no limit
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Direction direction, Double scaleX, Double scaleY, Double height, Double width) {
        setSVGIcon(labeled, svgString, display, color, getRotationByDirection(direction), scaleX, scaleY, height, width);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param direction Direction of the arrow: RIGHT, DOWN, LEFT, UP
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Direction direction, Double scaleX, Double scaleY) {
        setSVGIcon(labeled, svgString, display, color, getRotationByDirection(direction), scaleX, scaleY, null, null);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Double scaleX, Double scaleY) {
        // The cast selects the overload that takes a rotation; a bare null would match both the
        // Double and the Direction versions.
        setSVGIcon(labeled, svgString, display, color, (Double) null, scaleX, scaleY, null, null);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     * @param height    height of the bounding box, null if no limit
     * @param width     width of the bounding box, null if no limit
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Double scaleX, Double scaleY, Double height, Double width) {
        setSVGIcon(labeled, svgString, display, color, (Double) null, scaleX, scaleY, height, width);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param direction Direction of the arrow: RIGHT, DOWN, LEFT, UP
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Direction direction) {
        setSVGIcon(labeled, svgString, display, color, getRotationByDirection(direction), null, null, null, null);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     * @param rotation  angle of rotation for the icon
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color, Double rotation) {
        setSVGIcon(labeled, svgString, display, color, rotation, null, null, null, null);
    }

    /**
     * Set the svg icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled   Labeled Object where the icon should be set
     * @param svgString String representing svg path
     * @param display   Content display of the button
     * @param color     Color of the icon
     */
    public static void setSVGIcon(Labeled labeled, String svgString, ContentDisplay display, Color color) {
        setSVGIcon(labeled, svgString, display, color, (Double) null, null, null, null, null);
    }

    /**
     * Pins labeled to width by height, shows only the graphic sized into the same box, then shifts
     * the graphic horizontally by translateXGraphic.
     */
    public static void setSVGIcon(Labeled labeled, double width, double height, final String arrow, Color color, double scaleX, double scaleY, double translateXGraphic) {
        labeled.setMinWidth(width);
        labeled.setMaxWidth(width);
        labeled.setMinHeight(height);
        labeled.setMaxHeight(height);
        setSVGIcon(labeled, arrow, ContentDisplay.GRAPHIC_ONLY, color, scaleX, scaleY, height, width);
        labeled.getGraphic().setTranslateX(translateXGraphic);
    }

    /**
     * Angles run clockwise because the JavaFX y axis points down. Any other Direction constant
     * gives null, meaning no rotation, and a null direction throws from the switch.
     */
    private static Double getRotationByDirection(Direction direction) {
        switch (direction) {
            case RIGHT:
                return 0d;
            case DOWN:
                return 90d;
            case LEFT:
                return 180d;
            case UP:
                return 270d;
            default:
                return null;
        }
    }

    /**
     * Set beacon icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled      Labeled Object where the icon should be set
     * @param display      Content display of the button
     * @param iconColor    Color of the icon
     * @param rotation     Rotation value
     * @param scaleX       scale for x
     * @param scaleY       scale for y
     */
    public static void setBeaconIcon(Labeled labeled, ContentDisplay display, Color iconColor, Double rotation, Double scaleX, Double scaleY) {
        setBeaconIcon(labeled, display, iconColor, rotation, scaleX, scaleY, null, null);
    }

    /**
     * Set beacon icon and display parameter to a ButtonBase or Labeled
     *
     * @param labeled      Labeled Object where the icon should be set
     * @param display      Content display of the button
     * @param iconColor    Color of the icon
     * @param rotation     Rotation value
     * @param scaleX       scale for x
     * @param scaleY       scale for y
     * @param width        width of the box
     * @param height       height of the box
     */
    public static void setBeaconIcon(Labeled labeled, ContentDisplay display, Color iconColor, Double rotation, Double scaleX, Double scaleY, Double width, Double height) {
        // Unlike setSVGIcon, rotation is applied to the whole group here, and the box arguments
        // are ordered width, height instead of height, width.
        SVGPath outerContour = createSVGPath(BEACON_OUTER_V3, iconColor, Color.TRANSPARENT, 0);
        outerContour.getStyleClass().add("icon-beacon");

        SVGPath inner = createSVGPath(BEACON_INNER_V3, iconColor, Color.TRANSPARENT, 0);
        inner.getStyleClass().add("icon-beacon");

        Group icon = new Group(outerContour, inner);
        icon.getStyleClass().add("icon-group-beacon");

        if (scaleX != null) {
            icon.setScaleX(scaleX);
            labeled.setGraphicTextGap(labeled.getGraphicTextGap() * scaleX);
        }

        if (scaleY != null) {
            icon.setScaleY(scaleY);
        }

        if (rotation != null) {
            icon.setRotate(rotation);
        }

        if (display != null) labeled.setContentDisplay(display);

        boolean haveSurroundingStackPane = false;
        StackPane pane = new StackPane(icon);
        if (height != null && height > 0) {
            pane.setMinHeight(height);
            pane.setMaxHeight(height);
            haveSurroundingStackPane = true;
        }

        if (width != null && width > 0) {
            pane.setMinWidth(width);
            pane.setMaxWidth(width);
            haveSurroundingStackPane = true;
        }

        labeled.setGraphic(haveSurroundingStackPane ? pane : icon);
    }

    /**
     * Add an svg icon to a StackPane
     *
     * @param stackPane StackPane where the icon should be added
     * @param svgString String representing svg path
     * @param rotation  angle of rotation for the icon
     * @param color     Color of the icon
     * @param scaleX    scale value for x
     * @param scaleY    scale vale for y
     */
    public static void addSVGIconToStack(StackPane stackPane, String svgString, Color color, Double scaleX, Double scaleY, Double rotation) {
        SVGPath path = createSVGPath(svgString, color, Color.TRANSPARENT, 0);
        path.getStyleClass().add("icon");

        Group icon = new Group(path);
        icon.getStyleClass().add("icon-group");

        if (scaleX != null) {
            icon.setScaleX(scaleX);
        }

        if (scaleY != null) {
            icon.setScaleY(scaleY);
        }

        if (rotation != null) {
            path.setRotate(rotation);
        }

        // Adds to the stack's children without removing earlier icons.
        stackPane.getChildren().add(icon);
    }

    /**
     * Print all font families and their font names
     */
    public static void printFontInformation() {
        System.err.println("============= FONT FAMILIES =============");
        for (String each : Font.getFamilies()) {
            System.err.println(each);
            for (String n : Font.getFontNames(each)) {
                System.err.println("--- " + n);
            }
        }
    }

    /**
     * Set font from resource into node with <code>FontData</code> in <code>userData</code> of Node
     *
     * @param node    Node which holds font-data
     * @param size    Size of font
     * @param weight  Weight of font
     * @param posture Posture of font
     */
    public static void addFontDataToNode(Node node, Integer size, FontWeight weight, FontPosture posture) {
        addFontDataToNode(node, size, "Gill Sans MT Pro Medium", weight, posture);
    }

    /**
     * Set font from resource into node with <code>FontData</code> in <code>userData</code> of Node
     *
     * @param node     Node which holds font-data
     * @param size     Size of font
     * @param fontName Name of font
     * @param weight   Weight of font
     * @param posture  Posture of font
     */
    public static void addFontDataToNode(Node node, Integer size, String fontName, FontWeight weight, FontPosture posture) {
        // Defaults are size 12 when size is null or not positive, the sans serif family when the
        // name is empty, NORMAL weight and REGULAR posture. The FontData replaces any user data
        // the node held.
        FontData fd = new FontData();
        fd.setSize(size == null || size <= 0 ? 12.0 : size);
        fd.setFontFamily(fontName == null || fontName.isEmpty() ? "Gill Sans MT Pro Medium" : fontName);
        fd.setWeight(weight == null ? FontWeight.NORMAL : weight);
        fd.setPosture(posture == null ? FontPosture.REGULAR : posture);
        node.setUserData(fd);
    }

    public static Pair<FontData, Color> fromGuideContentText(GuideContentText text) {
        int size = Constants.SCIPAIR_TEXT_LARGE.getValue().intValue();
        String fontFamily = Utils.FONT_FAMILY_SANS_SERIF;
        FontWeight weight = FontWeight.NORMAL;
        FontPosture posture = FontPosture.REGULAR;
        Color color = Colors.getColorForGuideContent(text.getColor());

        if (text.getSize() != null) {
            // Sizes map one step up: SMALL uses the default text size, DEFAULT the large one,
            // LARGE extra large and XLARGE double extra large. With no size, large is used.
            switch (text.getSize()) {
                case SMALL:
                    size = Constants.SCIPAIR_TEXT_DEFAULT.getValue().intValue();
                    break;
                case DEFAULT:
                    size = Constants.SCIPAIR_TEXT_LARGE.getValue().intValue();
                    break;
                case LARGE:
                    size = Constants.SCIPAIR_TEXT_XLARGE.getValue().intValue();
                    break;
                case XLARGE:
                    size = Constants.SCIPAIR_TEXT_XXLARGE.getValue().intValue();
                    break;
                default:
                    size = Constants.SCIPAIR_TEXT_LARGE.getValue().intValue();
                    break;
            }
        }

        if (text.getFont() != null) {
            switch (text.getFont()) {
                case NORMAL:
                // NORMAL and SERIF both select the serif family; every other font selects sans
                // serif.
                case SERIF:
                    fontFamily = Utils.FONT_FAMILY_SERIF;
                    break;
                default:
                    fontFamily = Utils.FONT_FAMILY_SANS_SERIF;
                    break;
            }
        }

        if (text.getStyle() != null) {
            // Styles not listed keep normal weight and regular posture.
            switch (text.getStyle()) {
                case ITALIC:
                    posture = FontPosture.ITALIC;
                    break;
                case BOLD:
                    weight = FontWeight.BOLD;
                    break;
                case BOLD_ITALIC:
                    weight = FontWeight.BOLD;
                    posture = FontPosture.ITALIC;
                    break;
            }
        }

        FontData fontData = new FontData();
        fontData.setSize(size);
        fontData.setFontFamily(fontFamily);
        fontData.setWeight(weight);
        fontData.setPosture(posture);

        return new Pair<>(fontData, color);
    }

    /**
     * Opens the first file found among four candidates, in this order: the path formatted with
     * parameters in private storage, the path formatted with alternativeParameters in private
     * storage, then the same two paths on the classpath. When none exists it logs and returns
     * null. storageService must not be null. A FileNotFoundException can only come from opening a
     * private-storage file.
     */
    public static InputStream findFile(StorageService storageService, String formatWithLanguage, Object[] parameters, Object[] alternativeParameters) throws FileNotFoundException {
        Optional<File> privateStorage = storageService.getPrivateStorage();
        String path = String.format(Locale.ROOT, formatWithLanguage, parameters);
        // The first character of the formatted path is dropped to make the path relative to
        // private storage; the classpath lookups keep the full form. Example: FORMAT with "a.png"
        // gives "/content/a.png" on the classpath and "content/a.png" under private storage. A
        // format that formats to an empty string throws here.
        String relativePath = path.substring(1);
        String alternativePath = String.format(Locale.ROOT, formatWithLanguage, alternativeParameters);
        String relativeAlternativePath = alternativePath.substring(1);

        File storageFile = null;
        URL resourceUrl = null;
        if (privateStorage.isPresent()) {
            File file = new File(privateStorage.get(), relativePath);
            File alternativeFile = new File(privateStorage.get(), relativeAlternativePath);
            // isFile is false for directories, so a candidate such as "/content/", from FORMAT
            // with an empty parameter, never matches in storage.
            if (file.isFile()) {
                storageFile = file;
                try {
                    resourceUrl = file.toURI().toURL();
                } catch (IOException e) {
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                }
            } else if (alternativeFile.isFile()) {
                storageFile = alternativeFile;
                try {
                    resourceUrl = alternativeFile.toURI().toURL();
                } catch (IOException e) {
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            else {
                storageFile = null;
            }
        }

        InputStream stream = null;
        if (resourceUrl == null && Utils.class.getResource(path) == null && Utils.class.getResource(alternativePath) == null) {
            LOG.log(Level.SEVERE, "Not found on classpath: " + path + " or alternative: " + alternativePath);
            return null;
        }
        // From here on resourceUrl only serves as a found flag; the classpath stream below is
        // opened again by name.
        if (resourceUrl == null) {
            resourceUrl = Utils.class.getResource(path);
            if (resourceUrl == null)
                resourceUrl = Utils.class.getResource(alternativePath);
        }

        // A storage file wins over classpath resources, even when only the alternative storage
        // path matched and the primary path exists on the classpath.
        if (storageFile != null) {
            stream = new FileInputStream(storageFile);
        }
        else if (resourceUrl != null) {
            stream = Utils.class.getResourceAsStream(path);
            if (stream == null)
                stream = Utils.class.getResourceAsStream(alternativePath);
        }

        return stream;
    }

    /**
     * Execute runnable on a specific delay.
     *
     * @param delayInMs  delay in ms before executing the runnable
     * @param runnable   runnable to run
     * @param onError    callback method for error handling (e.g. print error message)
     */
    public static void executeDelayed(final long delayInMs, Runnable runnable, SingleAcceptor<Worker> onError) {
        // Each call sleeps on a new thread. The runnable runs in onSucceeded, which a JavaFX Task
        // calls on the FX application thread, so it may change the scene graph. If the sleep is
        // interrupted, the task still succeeds and the runnable runs early. onError must not be
        // null.
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                try {
                    Thread.sleep(delayInMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
        task.setOnSucceeded(event -> runnable.run());
        task.setOnFailed(event -> onError.accept(event.getSource()));

        new Thread(task).start();
    }

    /**
     * Execute runnable on a specific delay.
     *
     * @param delayInMs  delay in ms before executing the runnable
     * @param runnable   runnable to run
     */
    public static void executeDelayed(final long delayInMs, Runnable runnable) {
        executeDelayed(delayInMs, runnable, worker -> LOG.log(Level.SEVERE, (worker.getMessage() != null ? worker.getMessage() : "Worker failed!"), worker.getException()));
    }

    /**
     * Returns the title of the {@link GuidePage} with the given id. If there is no guide, no such page or the page
     * has no title, the translation of <code>titleResId</code> is returned instead.
     *
     * @param resource   resource used to translate the title
     * @param guide      guide from which the page will be loaded
     * @param pageId     id of the page from which the title should be returned
     * @param titleResId resource id of the title as fallback
     * @return title obtained
     */
    public static String getTitleByPageOrDefault(Resource resource, Guide guide, String pageId, String titleResId) {
        // Without a guide only resource is asked. A page title that is null or empty counts as
        // missing.
        if (guide == null)
            return getTranslation(resource, null, titleResId);
        GuidePage page = pageId != null ? guide.getPage(pageId) : null;
        return page != null && page.getTitle() != null && !page.getTitle().isEmpty() ? page.getTitle() : getTranslation(resource, guide, titleResId);
    }

    /**
     * Finds a file from <code>privateStorage</code> or as resource.
     * If <code>format</code> with the given parameters does not return a file from storage or as resource,
     * <code>format</code> with empty parameters is used.
     * If this fails the file is not loaded and <code>null</code> is returned.
     *
     * @param storageService         storage service providing the private storage
     * @param format                 format of a path to a file
     * @param parameter              list of parameter
     * @return inputstream from the file. This could be null.
     * @throws FileNotFoundException if a file from the private storage cannot be opened
     */
    public static InputStream findFile(StorageService storageService, String format, Object... parameter) throws FileNotFoundException {
        // The alternative parameters are one empty string per given parameter, so the fallback is
        // the same format with every placeholder emptied. Example: "/x/%s/a.png" with "de" tries
        // "/x/de/a.png", then "/x//a.png".
        Object[] parameterAdditional = new Object[parameter == null ? 0 : parameter.length];
        if (parameterAdditional.length > 0) {
            for (int i=0; i<parameterAdditional.length;i++) {
                parameterAdditional[i] = "";
            }
        }

        return findFile(storageService, format, parameter, parameterAdditional);
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param format     path format of an image with or without language placeholder
     * @param imgString  path/name of the image
     * @param thumbnail  <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param dimen      the rectangle if the image only to display the specified dimension
     * @param onSuccess  {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(String format, String imgString, boolean thumbnail, Rectangle dimen, SingleAcceptor<ImageView> onSuccess) {
        startImageTask(null, format, imgString, thumbnail, dimen, onSuccess);
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param disposable no image is loaded if this is not active anymore
     * @param format     path format of an image with or without language placeholder
     * @param imgString  path/name of the image
     * @param thumbnail  <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param dimen      the rectangle if the image only to display the specified dimension
     * @param onSuccess  {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(ActiveDisposable disposable, String format, String imgString, boolean thumbnail, Rectangle dimen, SingleAcceptor<ImageView> onSuccess) {
        // Returns without any callback when format or imgString is empty.
        if (format == null || format.isEmpty() || imgString == null || imgString.isEmpty())
            return;

        final Task<Image> imageTask = new Task<Image>() {
            @Override
            protected Image call() throws Exception {
                return loadImage(disposable, format, imgString, thumbnail, dimen);
            }
        };
        imageTask.setOnSucceeded(event -> {
            // A null image, from a missing file, an inactive disposable or no storage service,
            // calls nothing. onSuccess runs on the FX application thread.
            if (event.getSource().getValue() != null) {
                final ImageView iv = new ImageView((Image) event.getSource().getValue());
                if (onSuccess != null)
                    onSuccess.accept(iv);
            }
        });
        // A failure is logged, and onSuccess is not called.
        imageTask.setOnFailed(event -> {
            Throwable t = event.getSource().getException();
            LOG.log(Level.SEVERE, t.getMessage(), t);
        });

        // All image, SVG and clone tasks share one single-thread executor, so they run one at a
        // time in the order submitted.
        imageLoadQueue.submit(imageTask);
    }

    /**
     * Loads one image synchronously; the image tasks in this class call it on the single
     * image-loading thread. Returns null for empty arguments, an inactive disposable, a missing
     * storage service or a file that is not found. There are three modes: a cached thumbnail, a
     * crop to dimen, or the full image.
     */
    public static Image loadImage(ActiveDisposable disposable, String format, String imgString, boolean thumbnail, Rectangle dimen) throws IOException {
        Image img;
        if (format == null || format.isEmpty() || imgString == null || imgString.isEmpty())
            return null;
        if (disposable != null && !disposable.isActive()) {
            return null;
        }

        // Thumbnails are cached by imgString alone, so the same name under a different format
        // returns the cached image.
        if (thumbnail) {
            // return early if thumbnail is in cache
            img = UIHelper.getImageFromThumbnailStore(imgString);
            if (img != null) {
                return img;
            }
        }

        // findFile dereferences the storage service, so without it nothing is loaded, not even
        // from the classpath.
        if (storageService == null)
            return null;

        InputStream stream = findFile(storageService, format, imgString);

        if (stream == null)
            return null;

        if (thumbnail) {
            // The image is decoded at full size first. Only when both sides exceed 200 is the file
            // opened again and decoded to fit 200x200 with its ratio kept. Example: 800x600
            // becomes 200x150, while 150x1000 stays at full size.
            img = new Image(stream);
            stream.close();
            if (img.getWidth() > 200 && img.getHeight() > 200) {
                stream = findFile(storageService, format, imgString);
                img = new Image(stream, 200, 200, true, false);
                stream.close();
            }
        } else if (dimen != null) {
            // Upper bound for the decoded size when cropping. 2048 applies when no display service
            // is available; otherwise the bound is 1024 for tablet, desktop and phone alike.
            double limitWidth = 2048;
            double limitHeight = 2048;

            final Optional<DisplayService> opt = Services.get(DisplayService.class);
            if (opt.isPresent()) {
                DisplayService service = opt.get();
                if (service.isTablet() || service.isDesktop()) {
                    limitWidth = 1024;
                    limitHeight = 1024;
                } else if (service.isPhone()) {
                    limitWidth = 1024;
                    limitHeight = 1024;
                }
            }

            // Only the header is read, to learn the original size. That stream is then spent, so
            // it is closed and the file is opened again for decoding.
            BoundingBox box;
            try {
                box = processStream(stream);
            } finally {
                stream.close();
            }
            stream = findFile(storageService, format, imgString);

            double imgWidth = box.getWidth();
            double imgHeight = box.getHeight();

            // Each side is clamped on its own. Because the decode below keeps the ratio, the
            // result fits inside the clamped box. Example: a 4000x3000 image with limit 1024
            // requests 1024x1024 and decodes to 1024x768.
            if (limitHeight < imgHeight)
                imgHeight = limitHeight;

            if (limitWidth < imgWidth)
                imgWidth = limitWidth;

            System.gc();
            long freeMemory = Runtime.getRuntime().freeMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            img = new Image(stream, imgWidth, imgHeight, true, false);
            stream.close();

            imgWidth = img.getWidth();
            imgHeight = img.getHeight();

            // The crop takes dimen's size, cut down to the decoded size on any side where dimen is
            // larger.
            int w = dimen.getWidth() > imgWidth ? (int) imgWidth : (int) dimen.getWidth();
            int h = dimen.getHeight() > imgHeight ? (int) imgHeight : (int) dimen.getHeight();

            // An x or y of -1 centres the crop on that axis, clamped at 0. Example: decoded width
            // 1024 and dimen width 400 give x = 312. The computed value is written back into
            // dimen, so a later call with the same Rectangle keeps this origin instead of -1.
            if (dimen.getX() == -1) {
                double x = (imgWidth / 2d) - (dimen.getWidth() / 2d);
                dimen.setX(x < 0 ? 0 : x);
            }
            if (dimen.getY() == -1) {
                double y = (imgHeight / 2d) - (dimen.getHeight() / 2d);
                dimen.setY(y < 0 ? 0 : y);
            }
            // A crop that would run past the right or bottom edge is shifted back so it ends on
            // that edge. Example: width 1024, w 400 and x 800 give x 624.
            int x = dimen.getX() + w > imgWidth ? (int) imgWidth - w : (int) dimen.getX();
            int y = dimen.getY() + h > imgHeight ? (int) imgHeight - h : (int) dimen.getY();

            PixelReader pixelReader = img.getPixelReader();
            // The crop is copied into a new WritableImage of exactly w by h pixels.
            img = new WritableImage(pixelReader, x, y, w, h);
        } else {
            img = new Image(stream);
            stream.close();
        }

        // Only thumbnails are cached. Cropped and full images are decoded again on every call.
        if (thumbnail) {
            UIHelper.putImageToThumbnailStore(imgString, img);
        }

        return img;
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param disposable no image is loaded if this is not active anymore
     * @param imgString  path/name of the image
     * @param thumbnail  <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param dimen      the rectangle if the image only to display the specified dimension
     * @param onSuccess  {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(ActiveDisposable disposable, String imgString, boolean thumbnail, Rectangle dimen, SingleAcceptor<ImageView> onSuccess) {
        if (imgString == null || imgString.isEmpty())
            return;

        startImageTask(disposable, FORMAT, imgString, thumbnail, dimen, onSuccess);
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param imgString  path/name of the image
     * @param thumbnail  <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param dimen      the rectangle if the image only to display the specified dimension.
     * @param onSuccess  {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(String imgString, boolean thumbnail, Rectangle dimen, SingleAcceptor<ImageView> onSuccess) {
        if (imgString == null || imgString.isEmpty())
            return;

        startImageTask(FORMAT, imgString, thumbnail, dimen, onSuccess);
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param imgString path/name of the image
     * @param thumbnail <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param onSuccess {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(String imgString, boolean thumbnail, SingleAcceptor<ImageView> onSuccess) {
        if (imgString == null || imgString.isEmpty())
            return;

        startImageTask(FORMAT, imgString, thumbnail, null, onSuccess);
    }

    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param imgStrings path/name of the image list
     * @param thumbnail  <code>true</code> if the image should be loaded as thumbnail of size 200x200px
     * @param onSuccess  {@link SingleAcceptor} which will be executed on finish of the task with the parameterized image view
     */
    public static void startImageTask(List<String> imgStrings, boolean thumbnail, SingleAcceptor<ImageView> onSuccess) {
        if (imgStrings == null || imgStrings.isEmpty())
            return;

        // Missing files are skipped, so fewer views may arrive than names were given. onSuccess is
        // called once per image, in list order, after all images have loaded.
        final Task<List<Image>> imageTask = new Task<List<Image>>() {
            @Override
            protected List<Image> call() throws Exception {
                if (storageService == null)
                    return null;
                List<Image> imgs = new ArrayList<>();
                for (String imgString : imgStrings) {
                    if (thumbnail) {
                        // return early if thumbnail is in cache
                        Image img = UIHelper.getImageFromThumbnailStore(imgString);
                        if (img != null) {
                            imgs.add(img);
                            continue;
                        }
                    }
                    final InputStream stream = findFile(storageService, FORMAT, imgString);

                    if (stream == null)
                        continue;

                    // Thumbnails here are always requested at 200x200 with the ratio kept.
                    // loadImage, by contrast, keeps an image at full size unless both sides exceed
                    // 200.
                    Image img = thumbnail ? new Image(stream, 200, 200, true, false) : new Image(stream);
                    stream.close();
                    if (thumbnail) {
                        UIHelper.putImageToThumbnailStore(imgString, img);
                    }

                    imgs.add(img);
                }
                return imgs;
            }
        };
        // No failure handler is set here, so a failed task calls nothing.
        imageTask.setOnSucceeded(event -> {
            if (event.getSource().getValue() != null) {
                @SuppressWarnings("unchecked")
                final List<Image> imgs = (List<Image>) event.getSource().getValue();
                for (Image img : imgs) {
                    final ImageView iv = new ImageView(img);
                    if (onSuccess != null)
                        onSuccess.accept(iv);
                }
            }
        });

        imageLoadQueue.submit(imageTask);
    }


    /**
     * Start image loading task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param svgImgString path/name of the image
     * @param onSuccess    {@link SingleAcceptor} which will be executed on finish of the task with the loaded group
     */
    public static void startSVGImageTask(String svgImgString, SingleAcceptor<Group> onSuccess) {
        if (svgImgString == null || svgImgString.isEmpty())
            return;
        // Load resources in a new Task
        final Task<Group> imageTask = new Task<Group>() {
            @Override
            protected Group call() throws Exception {
                if (storageService == null)
                    return null;

                final InputStream stream = findFile(storageService, FORMAT, svgImgString);

                if (stream == null) {
                    return null;
                }
                else if (Platform.isDesktop()) {
                    // The SVG loader is reached by name through reflection, so it is needed at
                    // runtime on desktop only. If it is missing, the task fails and onSuccess is
                    // not called.
                    try {
                        Class<?> svgLoaderClass = Class.forName("afester.javafx.svg.SvgLoader");
                        if (svgLoaderClass == null)
                            return null;
                        Object loaderObject = svgLoaderClass.newInstance();

                        Method loadSvgMethod = svgLoaderClass.getMethod("loadSvg", InputStream.class);
                        if (loadSvgMethod == null)
                            return null;
                        Group g = (Group) loadSvgMethod.invoke(loaderObject, stream);
                        return g;
                    } finally {
                        stream.close();
                    }
                }
                else {
                    // On other platforms the callback receives an empty Group.
                    stream.close();
                    return new Group();
                }
            }
        };
        imageTask.setOnSucceeded(event -> {
            if (event.getSource().getValue() != null) {
                Group result = (Group) event.getSource().getValue();
                if (onSuccess != null)
                    onSuccess.accept(result);
            }
        });

        imageLoadQueue.submit(imageTask);
    }

    /**
     * Start image cloning task. The task will start immediately and will execute the parameterized {@link SingleAcceptor} when the
     * task has finished.
     *
     * @param image     image to clone
     * @param onSuccess {@link SingleAcceptor} which will be executed on finish of the task with the parameterized {@link Image}
     */
    public static void startImageCloneTask(Image image, SingleAcceptor<Image> onSuccess) {
        // Without an image or a callback, no task is started.
        if (image == null || onSuccess == null)
            return;
        // Clone the image in a new Task
        final Task<Image> cloneTask = new Task<Image>() {
            @Override
            protected Image call() throws Exception {
                return cloneImage(image);
            }
        };
        cloneTask.setOnSucceeded(event -> {
            if (event.getSource().getValue() != null) {
                final Image img = (Image) event.getSource().getValue();
                onSuccess.accept(img);
            }
        });

        imageLoadQueue.submit(cloneTask);
    }

    /**
     * Copies the image pixel by pixel through Color, which means w*h reads and writes; 1024x768 is
     * 786,432 of each. Sizes are truncated to int.
     */
    public static WritableImage cloneImage(Image image) {
        // read color pixel by pixel and create a copy of the original image
        PixelReader pr = image.getPixelReader();
        int w = (int) image.getWidth();
        int h = (int) image.getHeight();
        WritableImage img = new WritableImage(w, h);
        PixelWriter pw = img.getPixelWriter();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Color color = pr.getColor(x, y);
                pw.setColor(x, y, color);
            }
        }
        image = img;
        return (WritableImage) image;
    }

    /**
     * Handle a reference. External links are opened in the browser; app references ("app://type:id") to pages,
     * objects, places, tours and artists are passed to <code>handleAppReference</code>.
     *
     * @param reference {@link String} with the reference to e.g. web page or app link
     * @param browserService {@link BrowserService} to handle browser links on iOS or Android
     * @param guide {@link Guide} to handle app reference and find pages, places...
     * @param handleAppReference {@link SingleFunction} to handle references to objects, places... in the app.
     * @return result of <code>handleAppReference</code>, otherwise <code>null</code>
     */
    public static <R> R handleReference(String reference, BrowserService browserService, Guide guide, SingleFunction<Object, R> handleAppReference) {
        R result = null;

        if (!(reference == null || reference.isEmpty())) {
            if (reference.toLowerCase().startsWith("app://")) {
                if (reference.length() < 6)
                    return null;

                String ref = reference.substring(6);
                String[] split = ref.split("[:]");

                if (split.length != 2)
                    return null;

                // Type matching ignores case, and the id is passed on unchanged. An unknown type
                // returns null.
                switch(split[0].toLowerCase(Locale.ROOT)) {
                    case "page": {
                        GuidePage page = guide.getPage(split[1]);
                        // The result is the handler's return value. A target missing from the
                        // guide, or a null handler, leaves it null.
                        if (page != null) {
                            if (handleAppReference != null)
                                result = handleAppReference.apply(page);
                        }
                        break;
                    }
                    case "object": {
                        GuideObjectPage obj = guide.getObject(split[1]);
                        if (obj != null) {
                            if (handleAppReference != null)
                                result = handleAppReference.apply(obj);
                        }
                        break;
                    }
                    case "place": {
                        GuidePlace place = guide.getPlace(split[1]);
                        if (place != null) {
                            if (handleAppReference != null)
                                result = handleAppReference.apply(place);
                        }
                        break;
                    }
                    case "tour": {
                        GuideTour tour = guide.getTour(split[1]);
                        if (tour != null) {
                            if (handleAppReference != null)
                                result = handleAppReference.apply(tour);
                        }
                        break;
                    }
                    case "artist": {
                        GuideArtist artist = guide.getArtist(split[1]);
                        if (artist != null) {
                            if (handleAppReference != null)
                                result = handleAppReference.apply(artist);
                        }
                        break;
                    }
                    case "link": {
                        GuideWebLink link = guide.getLink(split[1]);
                        if (browserService == null || link == null)
                            return null;
                        try {
                            browserService.launchExternalBrowser(link.getRef());
                        } catch (IOException | URISyntaxException e) {
                            LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                        break;
                    }
                    default:
                        return null;
                }
            } else {
                // On a desktop without a browser service the browser is opened through AWT on the
                // Swing thread, after this method has returned null, so errors are only logged.
                if (Platform.isDesktop() && browserService == null) {
                    SwingUtilities.invokeLater(() -> {
                        String ref = reference;
                        // A bare "www" address gets an http scheme only on this path.
                        if (ref.startsWith("www"))
                            ref = "http://" + ref;
                        try {
                            Desktop.getDesktop().browse(new URI(ref));
                        } catch (IOException | URISyntaxException e) {
                            LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                    });
                } else {
                    // Elsewhere the browser service opens it; on mobile without one the reference is dropped.
                    if (browserService == null)
                        return null;
                    try {
                        browserService.launchExternalBrowser(reference);
                    } catch (IOException | URISyntaxException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }
        }
        return result;
    }

    public static void findByReference(String reference, Guide guide, SingleAcceptor<Object> handleAppReference) {
        if (!(reference == null || reference.isEmpty())) {
            if (reference.toLowerCase().startsWith("app://")) {
                if (reference.length() < 6)
                    return;

                String ref = reference.substring(6);
                String[] split = ref.split("[:]");

                if (split.length != 2)
                    return;

                switch (split[0].toLowerCase(Locale.ROOT)) {
                    case "page": {
                        GuidePage page = guide.getPage(split[1]);
                        if (page != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(page);
                        }
                        break;
                    }
                    case "object": {
                        GuideObjectPage obj = guide.getObject(split[1]);
                        if (obj != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(obj);
                        }
                        break;
                    }
                    case "place": {
                        GuidePlace place = guide.getPlace(split[1]);
                        if (place != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(place);
                        }
                        break;
                    }
                    case "tour": {
                        GuideTour tour = guide.getTour(split[1]);
                        if (tour != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(tour);
                        }
                        break;
                    }
                    case "artist": {
                        GuideArtist artist = guide.getArtist(split[1]);
                        if (artist != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(artist);
                        }
                        break;
                    }
                    case "link": {
                        GuideWebLink link = guide.getLink(split[1]);
                        if (link != null) {
                            if (handleAppReference != null)
                                handleAppReference.accept(link);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates a grouped map of {@link GuideObjectPage} by first character.
     *
     * @param objectPages list of {@link GuideObjectPage} to group
     * @return grouped map
     */
    public static Map<String, List<GuideObjectPage>> groupGuideObjectPages(List<GuideObjectPage> objectPages) {
        List<IGuidePage> pages = new ArrayList<>(objectPages);
        Map<String, List<IGuidePage>> map = groupGuidePages(pages);
        Map<String, List<GuideObjectPage>> result = new TreeMap<>();
        for (Map.Entry<String, List<IGuidePage>> entry : map.entrySet()) {
            List<GuideObjectPage> rList = new ArrayList<>();
            if (entry.getValue() != null) {
                for (IGuidePage page : entry.getValue()) {
                    // The cast holds because the map only contains the pages passed in.
                    rList.add((GuideObjectPage) page);
                }
            }
            Collections.sort(rList, getIGuidePageComparator());
            result.put(entry.getKey(), rList);
        }
        return result;
    }

    /**
     * Creates a grouped map of {@link GuideArtist} by first character of the last name.
     *
     * @param artists list of {@link GuideArtist} to group
     * @return grouped map
     */
    public static Map<String, List<GuideArtist>> groupGuideArtists(List<GuideArtist> artists) {
        List<IGuidePage> pages = new ArrayList<>(artists);
        Map<String, List<IGuidePage>> map = groupGuidePages(pages);
        Map<String, List<GuideArtist>> result = new TreeMap<>();
        for (Map.Entry<String, List<IGuidePage>> entry : map.entrySet()) {
            List<GuideArtist> rList = new ArrayList<>();
            if (entry.getValue() != null) {
                for (IGuidePage page : entry.getValue()) {
                    rList.add((GuideArtist) page);
                }
            }
            // Artists are grouped by last name but sorted within a group by title.
            Collections.sort(rList, getIGuidePageComparator());
            result.put(entry.getKey(), rList);
        }
        return result;
    }

    /**
     * Sorts by title with null titles first. String.compareTo is case-sensitive, so "Zeta" sorts
     * before "alpha".
     */
    private static <T extends IGuidePage> Comparator<T> getIGuidePageComparator() {
        return (l, r) -> {
            if (l.getTitle() == null && r.getTitle() == null)
                return 0;
            if (l.getTitle() == null && r.getTitle() != null)
                return -1;
            if (l.getTitle() != null && r.getTitle() == null)
                return 1;
            return l.getTitle().compareTo(r.getTitle());
        };
    }

    /**
     * Creates a grouped map of {@link GuidePage} by first character.
     *
     * @param pages list of {@link GuidePage} to group
     * @return grouped map
     */
    public static Map<String, List<IGuidePage>> groupGuidePages(List<IGuidePage> pages) {
        // Keys are the lower-cased first character of the title, or of the last name for artists.
        // The TreeMap sorts keys in String order: OTHER_GROUP "-" comes before "a", and "ä", "ö"
        // and "ü" come after "z".
        Map<String, List<IGuidePage>> map = new TreeMap<>();
        for (IGuidePage page : pages) {
            String title = page instanceof GuideArtist ? ((GuideArtist) page).getLastname() : page.getTitle();
            // Null or empty titles, and first characters outside GROUP_BY_LIST such as digits, go
            // to OTHER_GROUP.
            if (title == null || title.isEmpty()) {
                addToOrderedGuidePageMap(map, OTHER_GROUP, page);
                continue;
            }
            // Lower-casing with Locale.ROOT maps "Ä" to "ä", so upper-case umlauts find their
            // group.
            String firstCharacter = title.substring(0, 1).toLowerCase(Locale.ROOT);
            if (GROUP_BY_LIST.contains(firstCharacter)) {
                addToOrderedGuidePageMap(map, firstCharacter, page);
            } else {
                addToOrderedGuidePageMap(map, OTHER_GROUP, page);
            }
        }
        return map;
    }

    /**
     * Appends value to the list under key and creates the list on first use. A page equal to one
     * already in the list is not added twice. Lists keep insertion order; callers sort them
     * afterwards.
     */
    private static void addToOrderedGuidePageMap(Map<String, List<IGuidePage>> map, String key, IGuidePage value) {
        List<IGuidePage> values = map.get(key);
        if (values == null)
            values = new ArrayList<>();
        if (!values.contains(value))
            values.add(value);
        map.put(key, values);
    }

    /**
     * Creates a list of all places with openings
     *
     * @param guide guide holding all pages, places...
     * @return list with places having an opening
     */
    public static List<GuidePlace> getPlacesWithOpenings(Guide guide) {
        List<GuidePlace> places = new ArrayList<>();
        for (GuidePlace place : guide.getPlaces()) {
            // Places with a parent id are reached through their parent's subs.
            if (place.getParentId() == null || place.getParentId().isEmpty())
                checkPlacesWithOpenings(guide, place, places);
        }
        return places;
    }

    /**
     * Adds place when its opening value is non-empty, then visits its subs by id and skips ids
     * that are not found. The result is depth first, with each place before its subs. A place
     * reached along several paths is added once per path, and subs must not form a cycle, because
     * nothing stops the recursion.
     */
    private static void checkPlacesWithOpenings(Guide guide, GuidePlace place, List<GuidePlace> places) {
        if (place.getOpening() != null && place.getOpening().getValue() != null && !place.getOpening().getValue().isEmpty()) {
            places.add(place);
        }
        for (String subId : place.getSubs()) {
            GuidePlace sub = guide.getPlace(subId);
            if (sub != null)
                checkPlacesWithOpenings(guide, sub, places);
        }
    }

    /**
     * Releases the outgoing page from the container's size. The incoming page's min and max width
     * and height are bound to the container, so it takes exactly the container's size.
     */
    private static void bindPageWidthAndHeightToContainer(Pane container, Node pageOut, Node pageIn) {
        // clear bindings;
        if (pageOut != null && pageOut instanceof Region) {
            ((Region) pageOut).minWidthProperty().unbind();
            ((Region) pageOut).maxWidthProperty().unbind();
            ((Region) pageOut).minHeightProperty().unbind();
            ((Region) pageOut).maxHeightProperty().unbind();
        }
        if (pageIn != null && pageIn instanceof Region) {
            ((Region) pageIn).minWidthProperty().unbind();
            ((Region) pageIn).minWidthProperty().bind(container.widthProperty());
            ((Region) pageIn).maxWidthProperty().unbind();
            ((Region) pageIn).maxWidthProperty().bind(container.widthProperty());
            ((Region) pageIn).minHeightProperty().unbind();
            ((Region) pageIn).minHeightProperty().bind(container.heightProperty());
            ((Region) pageIn).maxHeightProperty().unbind();
            ((Region) pageIn).maxHeightProperty().bind(container.heightProperty());
        }
    }

    /**
     * Initialize the page transition animation
     *
     * @param useParallelTransition determines if page transition is synchronous or asynchronous
     * @param useFadeTransition   determine if FadeTransition is used
     * @param useScaleTransition  determine if ScaleTransition is used
     * @param duration            Duration of the transition
     * @param container           container holding the pages
     * @param pageOut             currently active page
     * @param pageIn             next target page
     * @param onSetIn             method to set in the new page
     * @return {@link Transition} the animation
     */
    public static Transition createPageChangeTransition(boolean useParallelTransition,
                                                        boolean useFadeTransition,
                                                        boolean useScaleTransition,
                                                        Duration duration,
                                                        Pane container,
                                                        Node pageOut,
                                                        Node  pageIn,
                                                        DualAcceptor<Node, Node> onSetIn) {
        // Builds the transition but does not play it; the caller has to start it. Returns null
        // without a container or pageIn. onSetIn must not be null, because every path calls it.
        if (container == null || pageIn == null)
            return null;

        // A null duration becomes zero, so the transition ends at once.
        if (duration == null)
            duration = Duration.ZERO;

        Transition transitionOut = null, pageTransition = null;

        // synchronous page-flip requires out and in to be set before page-transition
        if (useParallelTransition && pageOut != null) {
            // In parallel mode both pages must be in the container while they animate. pageIn is
            // therefore added at opacity 0, and onSetIn runs now rather than after the old page is
            // gone.
            pageIn.setOpacity(0);
            pageIn.requestFocus();
            // Adding a node that is already a child would throw, hence the check.
            if (!container.getChildren().contains(pageIn)) {
                bindPageWidthAndHeightToContainer(container, pageOut, pageIn);
                container.getChildren().add(pageIn);
            }
            onSetIn.accept(pageOut, pageIn);
        }

        // out
        if (pageOut != null) {
            FadeTransition fadeTransitionOut = new FadeTransition(duration, pageOut);
            fadeTransitionOut.setFromValue(1.0);
            fadeTransitionOut.setToValue(0.0);

            ScaleTransition scaleTransitionOut = new ScaleTransition(duration, pageOut);
            scaleTransitionOut.setFromX(1);
            scaleTransitionOut.setFromY(1);
            scaleTransitionOut.setToX(0.9);
            scaleTransitionOut.setToY(0.9);

            // With neither fade nor scale chosen, the fade is used.
            if (useFadeTransition && useScaleTransition)
                transitionOut = new ParallelTransition(fadeTransitionOut, scaleTransitionOut);
            else if (useFadeTransition)
                transitionOut = fadeTransitionOut;
            else if (useScaleTransition)
                transitionOut = scaleTransitionOut;
            else
                transitionOut = fadeTransitionOut;

            transitionOut.setCycleCount(1);
            transitionOut.setAutoReverse(false);

            // When the outgoing animation ends, the old page is released from the container size
            // and removed. In sequential mode pageIn only enters the container here, and onSetIn
            // runs at this point.
            transitionOut.setOnFinished(event -> {
                bindPageWidthAndHeightToContainer(container, pageOut, pageIn);
                if (useParallelTransition) {
                    // clear other nodes on container
                    container.getChildren().setAll(pageIn);
                }
                else {
                    // clear all nodes on container and set pageIn as node.
                    container.getChildren().setAll(pageIn);
                    onSetIn.accept(pageOut, pageIn);
                }
            });
        } else {
            // Without an old page there is nothing to animate out. pageIn is set in at once, and
            // only the incoming animation is returned.
            bindPageWidthAndHeightToContainer(container, pageOut, pageIn);
            // only set in the page
            container.getChildren().setAll(pageIn);
            onSetIn.accept(pageOut, pageIn);
        }

        // in
        FadeTransition fadeTransitionIn = new FadeTransition(duration, pageIn);
        // In sequential mode pageIn is not set to opacity 0 beforehand. It joins the container
        // only when the outgoing part ends, and this fade starts from 0.
        fadeTransitionIn.setFromValue(0.0);
        fadeTransitionIn.setToValue(1.0);

        ScaleTransition scaleTransitionIn = new ScaleTransition(duration, pageIn);
        scaleTransitionIn.setFromX(0.9);
        scaleTransitionIn.setFromY(0.9);
        scaleTransitionIn.setToX(1);
        scaleTransitionIn.setToY(1);

        if (useFadeTransition && useScaleTransition)
            pageTransition = new ParallelTransition(fadeTransitionIn, scaleTransitionIn);
        else if (useFadeTransition)
            pageTransition = fadeTransitionIn;
        else if (useScaleTransition)
            pageTransition = scaleTransitionIn;
        else
            pageTransition = fadeTransitionIn;

        pageTransition.setCycleCount(1);
        pageTransition.setAutoReverse(false);

        if (transitionOut != null) {
            // Parallel mode plays both parts together; sequential mode plays the incoming part
            // after the outgoing part ends.
            if (useParallelTransition) {
                ParallelTransition parallelTransition = new ParallelTransition(transitionOut, pageTransition);
                parallelTransition.setCycleCount(1);
                parallelTransition.setAutoReverse(false);
                pageTransition = parallelTransition;
            } else {
                SequentialTransition sequence = new SequentialTransition(transitionOut, pageTransition);
                sequence.setCycleCount(1);
                sequence.setAutoReverse(false);
                pageTransition = sequence;
            }
        }

        return pageTransition;
    }

    public static void setupUpdater(Resource resource, Boolean devMode) {
        // A null devMode is logged as INIT but uses the production URL and credentials.
        final String logTypeMode = devMode == null ? "INIT" : devMode ? "DEV" : "PROD";
        final String updaterURL;
        final String pureAuth;
        if (devMode != null && devMode) {
            updaterURL = resource.getGuaranteedString(Utils.UPDATER_DEV);
            pureAuth = resource.getGuaranteedString(Utils.UPDATER_DEV_CREDENTIALS);
        } else {
            updaterURL = resource.getGuaranteedString(Utils.UPDATER_PROD);
            pureAuth = resource.getGuaranteedString(Utils.UPDATER_PROD_CREDENTIALS);
        }

        // The log shows only whether credentials exist, masked.
        LOG.info(String.format("[%s] Set up UpdaterUtils: Path='%s'%s",
                logTypeMode,
                updaterURL,
                (pureAuth == null ? "" : " Basic-Authentication='***'")));
        // base path to download / check for updates
        UpdaterUtils.setUpdateUrl(updaterURL);

        // basic authentication credentials for the updater service
        if (!(pureAuth == null || pureAuth.isEmpty()))
            UpdaterUtils.setUpdateUrlBasicAuth(pureAuth);
    }

    /**
     * Width left for content: the width minus left and right padding minus subtract, updated when
     * the width or padding changes. Example: width 400, padding 16 on each side and subtract 10
     * give 358. The result can be negative on narrow regions.
     */
    public static DoubleBinding createDoubleBinding(final Region region, final double subtract) {
        return Bindings.createDoubleBinding(() -> {
            return region.getWidth() - region.getPadding().getLeft() - region.getPadding().getRight() - subtract;
        }, region.widthProperty(), region.paddingProperty());
    }
    
    public static DoubleBinding createDoubleBinding(final Region region) {
        return createDoubleBinding(region, 0.0);
    }

    /**
     * Replaces the region's padding with insets plus a horizontal margin per side that depends on
     * device and orientation: 50 for a tablet in portrait, 80 for a phone in landscape, 100 for a
     * tablet in landscape. Desktop and phone in portrait get the insets unchanged, and top and
     * bottom are never changed. Example: insets of 10 on a landscape tablet give left and right
     * 110. Null insets count as zero.
     */
    public static void adjustPadding(Region region, Insets insets) {
        if (insets == null)
            insets = new Insets(0.0);
        final Optional<DisplayService> displayService = Services.get(DisplayService.class);
        final Optional<OrientationService> orientationService = Services.get(OrientationService.class);
        // Without a display service, desktop is taken from the platform, every other platform
        // counts as phone, and tablet is false. Without an orientation, VERTICAL is assumed.
        final boolean isDesktop = displayService.map(DisplayService::isDesktop).orElseGet(Platform::isDesktop);
        final boolean isPhone = displayService.map(DisplayService::isPhone).orElseGet(() -> !Platform.isDesktop());
        final boolean isTablet = displayService.isPresent() && displayService.get().isTablet();
        final Orientation orientation = orientationService.isPresent() ? orientationService.get().getOrientation().orElse(Orientation.VERTICAL) : Orientation.VERTICAL;

        // top right bottom left
        Insets newInsets = new Insets(insets.getTop(), insets.getRight(), insets.getBottom(), insets.getLeft());
        if (isDesktop) {
            newInsets = new Insets(insets.getTop(), insets.getRight() + 0, insets.getBottom(), insets.getLeft() + 0);
        }
        else {
            if (Orientation.VERTICAL == orientation && isPhone) {
                newInsets = new Insets(insets.getTop(), insets.getRight() + 0, insets.getBottom(), insets.getLeft() + 0);
            } else if (Orientation.VERTICAL == orientation && isTablet) {
                newInsets = new Insets(insets.getTop(), insets.getRight() + 50, insets.getBottom(), insets.getLeft() + 50);
            } else if (Orientation.HORIZONTAL == orientation && isPhone) {
                newInsets = new Insets(insets.getTop(), insets.getRight() + 80, insets.getBottom(), insets.getLeft() + 80);
            } else if (Orientation.HORIZONTAL == orientation && isTablet) {
                newInsets = new Insets(insets.getTop(), insets.getRight() + 100, insets.getBottom(), insets.getLeft() + 100);
            }
        }
        region.setPadding(newInsets);
    }

    public static void adjustPadding(Region region) {
        adjustPadding(region, new Insets(0));
    }

    /**
     * Looks the key up in the guide first, then in resource. When both are absent or nothing is
     * found, it returns the key between exclamation marks, e.g. "!title!" for "title".
     */
    public static String getTranslation(Resource resource, Guide guide, String key, Object ... param) {
        String result = "!" + key + "!";
        if (guide != null || resource != null) {
            result = guide != null ? guide.getTranslation(key, resource) : null;
            if (result == null && resource != null)
                result = resource.getGuaranteedString(key);
            if (result != null && param != null && param.length > 0)
                result = String.format((resource != null ? resource.getLocale() : Locale.getDefault()), result, param);
            // The two-character sequences backslash-n and backslash-t in stored text become a real
            // newline and tab.
            if (result != null)
                result = result.replace("\\n", "\n").replace("\\t", "\t");
            result = result == null ? "!" + key + "!" : result;
        }
        return result;
    }

    public static void showToast(AppModel appModel, StackPane container, String msg, boolean isWarning) {
        // The message starts at size 14 in the sans serif family and is then scaled to the app's
        // text size. Warnings get the "red" content style, and the toast stays for 3 seconds.
        final Toast.Builder toastBuilder = new Toast.Builder()
                .message(msg)
                .messageProvider(textView -> {
                    addFontDataToNode(textView, 14, Utils.FONT_FAMILY_SANS_SERIF, FontWeight.NORMAL, FontPosture.REGULAR);
                    UIUtils.updateTextSize(textView, appModel.getTextSize());
                })
                .showDuration(Duration.seconds(3.0));
        if (isWarning)
            toastBuilder.styleContent("red");
        toastBuilder.build().show(container);
    }

    public static void showToast(AppModel appModel, String msg, boolean isWarning) {
        showToast(appModel, appModel.getRootContainer(), msg, isWarning);
    }

    public static void showToast(AppModel appModel, String msg) {
        showToast(appModel, appModel.getRootContainer(), msg, false);
    }

    /**
     * Reads only the header bytes that hold the pixel size of a GIF, JPEG, PNG, BMP or TIFF
     * stream, without decoding any pixels. The stream is used up by this, so a caller that wants
     * to decode the image afterwards has to open a new stream. An IOException is thrown for any
     * other signature, and for a JPEG or TIFF header in which no size is found.
     */
    private static BoundingBox processStream(InputStream stream) throws IOException {
        int ch1 = stream.read();
        int ch2 = stream.read();
        int ch3 = stream.read();
        String format = null;
        int width = -1, height = -1;
        // A GIF holds three signature bytes and three version bytes, then width and height as
        // 2-byte little-endian values.
        if (ch1 == 'G' && ch2 == 'I' && ch3 == 'F') {
            stream.skip(3);
            width = readInt(stream, 2, false);
            height = readInt(stream, 2, false);
            format = "image/gif";
        } else if (ch1 == 0xFF && ch2 == 0xD8) {
            while (ch3 == 0xFF) {
                int marker = stream.read();
                int len = readInt(stream, 2, true);
                // Markers 192, 193 and 194 are the baseline, extended and progressive
                // start-of-frame segments. After their length come one precision byte, then height
                // before width, both big-endian.
                if (marker == 192 || marker == 193 || marker == 194) {
                    stream.skip(1);
                    height = readInt(stream, 2, true);
                    width = readInt(stream, 2, true);
                    format = "image/jpeg";
                    break;
                }
                // A segment length counts its own two length bytes, which have already been read,
                // hence len - 2.
                stream.skip(len - 2);
                ch3 = stream.read();
            }
        } else if (ch1 == 0x89 && ch2 == 0x50 && ch3 == 0x4E) {
            // Three bytes are already consumed, so skipping 15 lands on byte 18 of the file. That
            // is the lower half of the 4-byte big-endian IHDR width, and the height is read the
            // same way from bytes 22 and 23. Only the lower 16 bits are taken, so each result lies
            // in 0 to 65535.
            stream.skip(15);
            width = readInt(stream, 2, true);
            stream.skip(2);
            height = readInt(stream, 2, true);
            format = "image/png";
        } else if (ch1 == 0x42 && ch2 == 0x4D) {
            // Three bytes are consumed here too, so skipping 15 reaches byte 18, where the BMP
            // info header holds width and then height as 4-byte little-endian values. The first
            // two bytes of each field give its lower 16 bits.
            stream.skip(15);
            width = readInt(stream, 2, false);
            stream.skip(2);
            height = readInt(stream, 2, false);
            format = "image/bmp";
        } else {
            int ch4 = stream.read();
            // A TIFF starts with "MM" (big-endian) or "II" (little-endian), followed by the value
            // 42 in that byte order.
            if ((ch1 == 'M' && ch2 == 'M' && ch3 == 0 && ch4 == 42) ||
                    (ch1 == 'I' && ch2 == 'I' && ch3 == 42 && ch4 == 0)) {
                boolean bigEndian = ch1 == 'M';
                int ifd = readInt(stream, 4, bigEndian);
                // The first directory offset counts from the start of the file. Eight bytes, the
                // 4-byte header and the 4-byte offset, have already been consumed.
                stream.skip(ifd - 8);
                int entries = readInt(stream, 2, bigEndian);
                // Each 12-byte directory entry holds a tag, a field type, a value count and a
                // 4-byte value slot. The loop stops as soon as both width and height are known.
                for (int i = 1; i <= entries; i++) {
                    int tag = readInt(stream, 2, bigEndian);
                    int fieldType = readInt(stream, 2, bigEndian);
                    long count = readInt(stream, 4, bigEndian);
                    int valOffset;
                    // Types 3 and 8 are 16-bit values stored in the first half of the value slot.
                    // The remaining two bytes are skipped so the next entry starts in the right
                    // place.
                    if ((fieldType == 3 || fieldType == 8)) {
                        valOffset = readInt(stream, 2, bigEndian);
                        stream.skip(2);
                    } else {
                        valOffset = readInt(stream, 4, bigEndian);
                    }
                    // Tag 256 is the image width and tag 257 the image length, which is the
                    // height.
                    if (tag == 256) {
                        width = valOffset;
                    } else if (tag == 257) {
                        height = valOffset;
                    }
                    if (width != -1 && height != -1) {
                        format = "image/tiff";
                        break;
                    }
                }
            }
        }
        // A format is set only after a size was found, so null here means the header was not
        // recognised or held no size.
        if (format == null) {
            throw new IOException("Unsupported image type");
        }
        return new BoundingBox(0, 0, width, height);
    }

    /**
     * Combines noOfBytes bytes into an int, most significant byte first when bigEndian is true.
     * Example: bytes 0x01 0x02 give 0x0102 = 258 big-endian and 0x0201 = 513 little-endian. A
     * 4-byte value of 2^31 or more comes back negative.
     */
    private static int readInt(InputStream stream, int noOfBytes, boolean bigEndian) throws IOException {
        int ret = 0;
        int shift = bigEndian ? (noOfBytes - 1) * 8 : 0;
        int step = bigEndian ? -8 : 8;
        for (int i = 0; i < noOfBytes; i++) {
            ret |= stream.read() << shift;
            shift += step;
        }
        return ret;
    }

    /**
     * Scrolls so the node's vertical centre sits in the middle of the viewport. Example: content
     * 2000, viewport 500 and node centre 1000 give (1000 - 250) / 1500 = 0.5 of vmax. Node bounds
     * are taken in its parent, so the node should be a direct child of the content. Content no
     * taller than the viewport makes the divisor zero or negative, and the ratio is not clamped
     * here.
     */
    public static void centerNodeInScrollPane(ScrollPane scrollPane, Node node) {
        double contentHeight = scrollPane.getContent().getBoundsInLocal().getHeight();
        double centerY = (node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2;
        double viewportHeight = scrollPane.getViewportBounds().getHeight();
        scrollPane.setVvalue(scrollPane.getVmax() * ((centerY - 0.5 * viewportHeight) / (contentHeight - viewportHeight)));
    }

    /**
     * Tracks the direct children of contentPane that intersect the viewport. Whenever that set
     * changes, the acceptor is called for every visible node, so nodes that were already visible
     * are reported again.
     */
    public static void visibleItemsInScrollPane(ScrollPane scrollPane, Pane contentPane, SingleAcceptor<Node> visibleNodesAcceptor) {
        // Viewport bounds are mapped through the scene into contentPane's coordinates and
        // recomputed on scroll or viewport resize.
        ObjectBinding<Bounds> visibleBounds = Bindings.createObjectBinding(() -> {
            // calculate the viewport bounds in non-moving coordinates
            Bounds viewportBounds = scrollPane.getViewportBounds();
            Bounds viewportBoundsInScene = scrollPane.localToScene(viewportBounds);
            return contentPane.sceneToLocal(viewportBoundsInScene);
        }, scrollPane.hvalueProperty(), scrollPane.vvalueProperty(), scrollPane.viewportBoundsProperty());

        final ObservableSet<Node> visibleNodes = FXCollections.observableSet();

        // update visible nodes:
        visibleBounds.addListener((observable, oldValue, newValue) -> {
            // No node is reported until the bounds first change; the initial position triggers
            // nothing.
            for (Node node : contentPane.getChildren()) {
                if (node.getBoundsInParent().intersects(newValue))
                    visibleNodes.add(node);
                else
                    visibleNodes.remove(node);
            }
        });
        visibleNodes.addListener((SetChangeListener.Change<? extends Node> change) -> {
            visibleNodes.forEach(visibleNodesAcceptor::accept);
        });
    }
}
