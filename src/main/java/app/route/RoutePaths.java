/*
 * Route path constants shared by the router. Each path's first segment, /login or /app_ecar, is
 * its ARouter group, and each string must exactly match the path the target page or service
 * registers.
 */
package app.route;

public interface RoutePaths {

    // Login module
    String LOGIN_PATH                       = "/login";

    // App module
    String ECAR_PATH                        = "/app_ecar";
    /**
     * RouteNavigator.openMainActivity opens this with FLAG_ACTIVITY_CLEAR_TASK.
     */
    String MAIN_ACTIVITY_PATH               = "/app_ecar/main_activity";
    String SELECT_LOCATION_PATH             = "/app_ecar/main_select_location";
    /**
     * RouteNavigator.openMapLocation sends lat, lng and address extras here.
     */
    String MAP_LOCATION_PATH                = "/app_ecar/main_map_location_displayF";
    /**
     * Receives the page address in the openUrl extra.
     */
    String WEB_PATH                         = "/app_ecar/main_web";

    // Find car / sell car module
    String SELECT_FIND_CAR_PATH             = "/app_ecar/main_select_my_findcar";
    String SELECT_CAR_SOURCE_PATH           = "/app_ecar/main_select_my_carsource";
    String FIND_CAR_DETAIL_PATH             = "/app_ecar/main_findcar_detail";
    String SELL_CAR_DETAIL_PATH             = "/app_ecar/main_sellcar_detail";

    // Person home module
    String PERSON_HOME_PATH                 = "/app_ecar/main_person_home";

    // Service provider and login activity
    String SERVICE_PATH                     = "/app_ecar/service";
    /**
     * Sits in the /login group, unlike the other activity paths; it is opened with a cleared task.
     */
    String LOGIN_ACTIVITY_PATH              = "/login/login_activity";
}
