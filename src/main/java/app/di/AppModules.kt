/*
 * Builds the app's Koin module from AppModulesDefinition, with createdAtStart set false.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

internal object AppModules {

    val appModule: Module = module(false, AppModulesDefinition)
}
