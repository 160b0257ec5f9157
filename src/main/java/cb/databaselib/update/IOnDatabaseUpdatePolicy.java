package cb.databaselib.update;

import java.util.List;

/**
 * Returns actions which are used to update the database from older versions.
 */
public interface IOnDatabaseUpdatePolicy {

    /**
     * Gets action corresponding to a version change range (exclusive value of {@code fromVersion} and value of {@code toVersion} inclusive).
     * 
     * @param fromVersion
     *            representing the version <b>from</b> which the update is done
     * @param toVersion
     *            representing the version <b>to</b> which the update is done
     * @return List of actions needed for update from the corresponding {@code fromVersion} to {@code toVersion}.
     */
    List<IOnDatabaseUpdateAction> getOnUpdateActions(int fromVersion, int toVersion);
}
