package vn.galvalix.vtvgotv.model.home;

/**
 * The home page request (POST api/app/v2GetAppHomePage); it has no fields, so its JSON is an empty
 * object.
 */
public class HomeParamModel {
}
