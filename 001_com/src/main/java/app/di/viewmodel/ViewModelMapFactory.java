/*
 * Wraps the injected map from view-model class to the Provider that creates it in a new
 * ViewModelFactory2 on each get(), fetching the map from its provider at that call.
 */
package app.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelMapFactory implements Factory<ViewModelFactory2> {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ViewModelMapFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ViewModelFactory2 get() {
    return new ViewModelFactory2(creatorsProvider.get());
  }
}
