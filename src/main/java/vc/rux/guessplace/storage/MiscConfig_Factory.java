/*
 * Dagger factory that builds a MiscConfig from the Context its provider supplies. get asks the
 * provider on each call and constructs a new MiscConfig every time, so this factory keeps no
 * shared instance.
 */
package vc.rux.guessplace.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiscConfig_Factory implements Factory<MiscConfig> {

  private final Provider<Context> contextProvider;

  public MiscConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MiscConfig get() {
    return newInstance(contextProvider.get());
  }

  public static MiscConfig_Factory create(Provider<Context> contextProvider) {
    return new MiscConfig_Factory(contextProvider);
  }

  public static MiscConfig newInstance(Context context) {
    return new MiscConfig(context);
  }
}
