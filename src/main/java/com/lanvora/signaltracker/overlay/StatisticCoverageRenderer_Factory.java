/*
 * Dagger factory for StatisticCoverageRenderer: create returns one shared factory, while get
 * builds a new renderer on every call.
 */
package com.lanvora.signaltracker.overlay;

import dagger.internal.Factory;

public final class StatisticCoverageRenderer_Factory implements Factory<StatisticCoverageRenderer> {
  @Override
  public StatisticCoverageRenderer get() {  
    return newInstance();
  }

  public static StatisticCoverageRenderer_Factory create() {  
    return InstanceHolder.INSTANCE;
  }

  public static StatisticCoverageRenderer newInstance() {
    return new StatisticCoverageRenderer();
  }

  /**
   * The holder class defers building the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final StatisticCoverageRenderer_Factory INSTANCE = new StatisticCoverageRenderer_Factory();
  }
}
