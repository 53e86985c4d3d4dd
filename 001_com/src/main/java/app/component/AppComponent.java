package app.component;

import app.di.BindingModule;
import app.di.NetworkModule;
import app.di.RepositoryModule;
import app.di.SdkBindings;
import app.di.SdkModule;
import app.di.ServiceModule;
import app.di.ViewModelModule;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ServiceModule.class,
        ViewModelModule.class,
        AndroidInjectionModule.class,
        SdkBindings.class,
        BindingModule.class,
        RepositoryModule.class,
        NetworkModule.class,
        SdkModule.class
})
public interface AppComponent {
}
