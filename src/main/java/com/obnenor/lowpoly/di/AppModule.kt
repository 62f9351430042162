/*
 * Registers nineteen app types with a Koin module, one BeanDefinition per type, each tied to a
 * factory object that builds the instance. Koin passes the module to invoke, which hands it to
 * registerDefinitions; that method creates, configures and declares each definition in turn.
 * Twelve types are singletons shared by every lookup, and seven are factories rebuilt on each
 * lookup. The object holds no state of its own, and everything it sets up lives in the module
 * passed in.
 */
package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.artpreview.SvgLoader
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.audio.MusicPlayer
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.incomplete.IncompleteArtManager
import com.obnenor.lowpoly.vibro.PolyVibrator
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.router.ScreenRouter
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.MediaFiles
import com.obnenor.lowpoly.support.PackageChecker
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options

/**
 * Implementing Function1<Module, Unit> lets this object stand wherever a Module.() -> Unit builder
 * lambda is expected, because that extension lambda has the same function type at runtime.
 */
internal object AppModule : Function1<Module, Unit> {
	override fun invoke(module: Module) {
		// With override off, Koin rejects a second definition for a type already declared, so
		// applying this object twice to one module fails on the first repeated type.
		registerDefinitions(module)
	}

	/**
	 * Every block keeps the same order: the factory object and the kind are set on the definition
	 * before declareDefinition adds it. Every block also passes Options(false, false).
	 */
	fun registerDefinitions(module: Module) {
		// The class literal is the lookup key, so a request for ArtNavigator finds this entry by
		// type alone.
		val artNavigatorDefinition = BeanDefinition<ArtNavigator>(null, null, ArtNavigator::class)
		artNavigatorDefinition.definition = ArtNavigatorDefinition
		// Single: the first lookup runs ArtNavigatorDefinition, and every later lookup in the same
		// Koin container returns that same object.
		artNavigatorDefinition.kind = Kind.Single
		// Options(false, false) turns off both creation at start and override, so the instance is
		// built lazily on the first lookup, not when Koin starts.
		module.declareDefinition(artNavigatorDefinition, Options(false, false))

		val screenRouterDefinition = BeanDefinition<ScreenRouter>(null, null, ScreenRouter::class)
		screenRouterDefinition.definition = ScreenRouterDefinition
		screenRouterDefinition.kind = Kind.Single
		module.declareDefinition(screenRouterDefinition, Options(false, false))

		val polyVibratorDefinition = BeanDefinition<PolyVibrator>(null, null, PolyVibrator::class)
		polyVibratorDefinition.definition = PolyVibratorDefinition
		// Only PolyVibrator, SvgLoader, MediaFiles, PolyPreviewRenderer,
		// NotificationTimeCalculator, PackageChecker and IncompleteArtManager use Kind.Factory.
		// Every other type here uses Kind.Single.
		polyVibratorDefinition.kind = Kind.Factory
		// Factory: two lookups of PolyVibrator run PolyVibratorDefinition twice and return two
		// separate objects, so state set on one is never seen through the other.
		module.declareDefinition(polyVibratorDefinition, Options(false, false))

		val activityTrackerDefinition = BeanDefinition<ActivityTracker>(null, null, ActivityTracker::class)
		activityTrackerDefinition.definition = ActivityTrackerDefinition
		activityTrackerDefinition.kind = Kind.Single
		module.declareDefinition(activityTrackerDefinition, Options(false, false))

		val musicPlayerDefinition = BeanDefinition<MusicPlayer>(null, null, MusicPlayer::class)
		musicPlayerDefinition.definition = MusicPlayerDefinition
		musicPlayerDefinition.kind = Kind.Single
		module.declareDefinition(musicPlayerDefinition, Options(false, false))

		val soundPlayerDefinition = BeanDefinition<SoundPlayer>(null, null, SoundPlayer::class)
		soundPlayerDefinition.definition = SoundPlayerDefinition
		soundPlayerDefinition.kind = Kind.Single
		module.declareDefinition(soundPlayerDefinition, Options(false, false))

		val hintManagerDefinition = BeanDefinition<HintManager>(null, null, HintManager::class)
		// The factory object's name does not match the type here, but the key is still
		// HintManager::class, so callers look it up by that class.
		hintManagerDefinition.definition = HintDefinition
		hintManagerDefinition.kind = Kind.Single
		module.declareDefinition(hintManagerDefinition, Options(false, false))

		val svgLoaderDefinition = BeanDefinition<SvgLoader>(null, null, SvgLoader::class)
		svgLoaderDefinition.definition = SvgLoaderDefinition
		svgLoaderDefinition.kind = Kind.Factory
		module.declareDefinition(svgLoaderDefinition, Options(false, false))

		val mediaFilesDefinition = BeanDefinition<MediaFiles>(null, null, MediaFiles::class)
		mediaFilesDefinition.definition = MediaFilesFactory
		mediaFilesDefinition.kind = Kind.Factory
		module.declareDefinition(mediaFilesDefinition, Options(false, false))

		val premiumManagerDefinition = BeanDefinition<PremiumManager>(null, null, PremiumManager::class)
		premiumManagerDefinition.definition = PremiumManagerDefinition
		premiumManagerDefinition.kind = Kind.Single
		module.declareDefinition(premiumManagerDefinition, Options(false, false))

		// This entry is keyed by GdprConsent rather than an app class, so GdprConsentDefinition
		// has to return that exact type.
		val gdprConsentDefinition = BeanDefinition<GdprConsent>(null, null, GdprConsent::class)
		gdprConsentDefinition.definition = GdprConsentDefinition
		gdprConsentDefinition.kind = Kind.Single
		module.declareDefinition(gdprConsentDefinition, Options(false, false))

		val remoteConfigManagerDefinition = BeanDefinition<RemoteConfigManager>(null, null, RemoteConfigManager::class)
		remoteConfigManagerDefinition.definition = RemoteConfigManagerDefinition
		remoteConfigManagerDefinition.kind = Kind.Single
		// Shared single instance: every CrossPromoAppRepository that
		// CrossPromoAppRepositoryFactory builds receives this same RemoteConfigManager.
		module.declareDefinition(remoteConfigManagerDefinition, Options(false, false))

		val sessionCounterDefinition = BeanDefinition<SessionCounter>(null, null, SessionCounter::class)
		sessionCounterDefinition.definition = SessionCounterDefinition
		sessionCounterDefinition.kind = Kind.Single
		module.declareDefinition(sessionCounterDefinition, Options(false, false))

		val previewRendererDefinition = BeanDefinition<PolyPreviewRenderer>(null, null, PolyPreviewRenderer::class)
		previewRendererDefinition.definition = PolyPreviewRendererDefinition
		previewRendererDefinition.kind = Kind.Factory
		module.declareDefinition(previewRendererDefinition, Options(false, false))

		val dailyPicManagerDefinition = BeanDefinition<DailyPicManager>(null, null, DailyPicManager::class)
		// DailyPicDefinition, NotificationDefinition and ReminderDefinition are reached through
		// their instance member rather than used directly, and the definition field takes whatever
		// that member holds.
		dailyPicManagerDefinition.definition = DailyPicDefinition.instance
		dailyPicManagerDefinition.kind = Kind.Single
		module.declareDefinition(dailyPicManagerDefinition, Options(false, false))

		val notifierDefinition = BeanDefinition<Notifier>(null, null, Notifier::class)
		notifierDefinition.definition = NotificationDefinition.instance
		notifierDefinition.kind = Kind.Single
		module.declareDefinition(notifierDefinition, Options(false, false))

		val notificationTimeCalculatorDefinition =
			BeanDefinition<NotificationTimeCalculator>(null, null, NotificationTimeCalculator::class)
		// The builder's name does not match NotificationTimeCalculator, so when tracing this type,
		// search by its key class rather than by the builder's name.
		notificationTimeCalculatorDefinition.definition = ReminderDefinition.instance
		notificationTimeCalculatorDefinition.kind = Kind.Factory
		module.declareDefinition(notificationTimeCalculatorDefinition, Options(false, false))

		val packageCheckerDefinition = BeanDefinition<PackageChecker>(null, null, PackageChecker::class)
		packageCheckerDefinition.definition = PackageCheckerDefinition
		packageCheckerDefinition.kind = Kind.Factory
		// Because this is a Factory, each CrossPromoAppRepository built by
		// CrossPromoAppRepositoryFactory gets its own PackageChecker.
		module.declareDefinition(packageCheckerDefinition, Options(false, false))

		val incompleteArtManagerDefinition = BeanDefinition<IncompleteArtManager>(null, null, IncompleteArtManager::class)
		incompleteArtManagerDefinition.definition = IncompleteDefinition
		incompleteArtManagerDefinition.kind = Kind.Factory
		// Lookups go by class and instances are built lazily, so the order of these blocks does
		// not decide resolution, and a new block can go anywhere in this method.
		module.declareDefinition(incompleteArtManagerDefinition, Options(false, false))
	}
}
