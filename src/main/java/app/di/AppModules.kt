package app.di

/**
 * Holds the module that AppModulesDefinition fills when it is built.
 */
internal object AppModules {

    /**
     * AppModulesDefinition supplies every binding in this module.
     */
    val appModule: s.b.b.i.a = k.a.k.a.L(false, AppModulesDefinition, 1)
}
