/*
 * Supplies ICellDetector by pulling a CellDetector from its provider on every get() and returning
 * it through DataCollectionModule.provideCellDetector. The factory holds only the module and the
 * provider, so a single shared detector depends on the binding's singleton scope.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.collection.CellDetector;
import com.lanvora.signaltracker.data.collection.ICellDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataCollectionModule_ProvideCellDetectorFactory
    implements Factory<ICellDetector> {
  private final DataCollectionModule module;
  private final Provider<CellDetector> detectorProvider;

  public DataCollectionModule_ProvideCellDetectorFactory(DataCollectionModule module,
      Provider<CellDetector> detectorProvider) {
    this.module = module;
    this.detectorProvider = detectorProvider;
  }

  @Override
  public ICellDetector get() {
    return provideCellDetector(module, detectorProvider.get());
  }

  public static DataCollectionModule_ProvideCellDetectorFactory create(
      DataCollectionModule module, Provider<CellDetector> detectorProvider) {
    return new DataCollectionModule_ProvideCellDetectorFactory(module, detectorProvider);
  }

  /**
   * The module's result must be non-null; otherwise this throws with the message below instead of
   * returning null.
   */
  public static ICellDetector provideCellDetector(DataCollectionModule instance,
      CellDetector detector) {
    return Preconditions.checkNotNull(
        instance.provideCellDetector(detector),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
