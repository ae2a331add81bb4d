package scope

import javax.inject.Scope

/** Scope of the application component: one instance for the whole process. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
