/*
 * Base class giving the iOS services a shared directory name constant and two path fields, both
 * starting as null.
 */
package ch.dorlavo.swag.fx.commons.platform;

import java.io.File;
import java.util.logging.Logger;

public class PathHelperIOS {
    private final static Logger LOG = Logger.getLogger(PathHelperIOS.class.getName());

    protected final static String DIR_NAME = "gluon/";

    protected File pathObjects = null;
    protected File pathBase = null;
}
