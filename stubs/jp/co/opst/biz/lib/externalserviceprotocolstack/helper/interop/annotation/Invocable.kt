// Stand-in for the host app's external-service protocol stack (not served by any registry): marks
// the functions that the host may call by name.
package jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Invocable
