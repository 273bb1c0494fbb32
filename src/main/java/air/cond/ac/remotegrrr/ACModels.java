package air.cond.ac.remotegrrr;

/**
 * The AC models offered on the settings screen; the first is the default.
 */
public class ACModels {
    public static final String[] AC_MODELS = new String[]{"Samsung", "LG", "Daikin", "Carrier", "Hitachi"};
}
