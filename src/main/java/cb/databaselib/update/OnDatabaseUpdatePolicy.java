/*
 * Maps schema versions to update actions and, for a from/to pair, returns the actions whose
 * version lies in (from, to] in ascending order. Actions must be registered with addOnUpdateAction
 * before getOnUpdateActions reads them. The static factories return fixed policies that ignore
 * both versions and always yield one action from OnDatabaseUpdateActionFactory.
 */
package cb.databaselib.update;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class OnDatabaseUpdatePolicy implements IOnDatabaseUpdatePolicy {
    /**
     * Keyed by version; registering the same version twice keeps only the later action because put
     * replaces it.
     */
    private SparseArray<IOnDatabaseUpdateAction> actions = new SparseArray<>();

    public void addOnUpdateAction(int version, IOnDatabaseUpdateAction action) {
        actions.put(version, action);
    }

    /**
     * Actions are returned in ascending version order.
     */
    @Override
    public List<IOnDatabaseUpdateAction> getOnUpdateActions(int fromVersion, int toVersion) {
        List<IOnDatabaseUpdateAction> result = new ArrayList<>();

        TreeSet<Integer> versions = new TreeSet<>(); // keys are sorted
        for (int i = 0; i < actions.size(); i++) {
            versions.add(actions.keyAt(i));
        }

        for (int version : versions) {
            // Lower bound exclusive, upper inclusive: with actions at 2, 3 and 5, from 2 to 5
            // yields the actions for 3 and 5, not 2.
            if (version > fromVersion && version <= toVersion) {
                result.add(actions.get(version));
            }
        }

        // Empty when no registered version falls in the range, for example when fromVersion equals
        // toVersion.
        return result;
    }

    // SOME PREDEFINED POLICIES

    public static IOnDatabaseUpdatePolicy emptyPolicy() {
        return new IOnDatabaseUpdatePolicy() {

            @Override
            public List<IOnDatabaseUpdateAction> getOnUpdateActions(int fromVersion, int toVersion) {
                return Collections.singletonList(OnDatabaseUpdateActionFactory.emptyAction());
            }
        };
    }

    public static IOnDatabaseUpdatePolicy recreateTablesPolicy() {
        return new IOnDatabaseUpdatePolicy() {

            @Override
            public List<IOnDatabaseUpdateAction> getOnUpdateActions(int fromVersion, int toVersion) {
                return Collections.singletonList(OnDatabaseUpdateActionFactory.recreateTablesAction());
            }
        };
    }

    public static IOnDatabaseUpdatePolicy createNewTablesPolicy() {
        return new IOnDatabaseUpdatePolicy() {

            @Override
            public List<IOnDatabaseUpdateAction> getOnUpdateActions(int fromVersion, int toVersion) {
                return Collections.singletonList(OnDatabaseUpdateActionFactory.createNewTablesAction());
            }
        };
    }
}
