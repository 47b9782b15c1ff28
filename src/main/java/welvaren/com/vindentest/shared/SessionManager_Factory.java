/*
 * Dagger factory that builds a new SessionManager on each get(), taking the Context from the given
 * provider at that moment. The static create() returns it typed as a Factory.
 */
package welvaren.com.vindentest.shared;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<Context> contextProvider;
  
  public SessionManager_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {    
    return new SessionManager(contextProvider.get());
  }

  public static Factory<SessionManager> create(Provider<Context> contextProvider) {    
    return new SessionManager_Factory(contextProvider);
  }
}
