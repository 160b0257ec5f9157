/*
 * Single no-argument callback, onObjectLoaded, returning nothing.
 */
package cb.databaselib.misc;

public interface ILoadableObject {

    void onObjectLoaded();
}
