package app.datausage;

import z4.E0_2;
import z4.S_2;

public final class AppScopeModule implements z4.E_2 {
   public static final AppScopeModule INSTANCE = new AppScopeModule();

   private AppScopeModule() {
   }

   @Override
   public f4.g_2 i() {
      // Combines, through L and in this order, the "AppScope" name, the asScope result, the
      // exception handler and E0_2.b.
      return (new z4.D_2("AppScope")).L(AppScopes.asScope(S_2.a)).L(AppScopes.getExceptionHandler()).L(E0_2.b(null, 1, null));
   }
}
