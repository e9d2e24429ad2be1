package app.datausage;

import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

public final class AppScopeModule implements kotlinx.coroutines.CoroutineScope {
   public static final AppScopeModule INSTANCE = new AppScopeModule();

   private final kotlinx.coroutines.Job supervisorJob = SupervisorKt.SupervisorJob(null);

   private AppScopeModule() {
   }

   @Override
   public kotlin.coroutines.CoroutineContext getCoroutineContext() {
      // Combines, through plus and in this order, the "AppScope" name, the asScope result, the
      // exception handler and a SupervisorJob.
      return (new kotlinx.coroutines.CoroutineName("AppScope")).plus(AppScopes.asScope(Dispatchers.INSTANCE)).plus(AppScopes.getExceptionHandler()).plus(supervisorJob);
   }
}
