/*
 * Describes a page by its path, its title and a JSON object of page properties.
 */
package app.track;

import org.json.JSONObject;

public interface PageDetails {

    String path();

    String title();

    JSONObject pageProperties();
}
