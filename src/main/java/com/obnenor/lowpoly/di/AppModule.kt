package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.audio.library.SoundLibrary
import com.obnenor.lowpoly.audio.MusicPlayer
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.incomplete.IncompleteArtManager
import com.obnenor.lowpoly.level.data.LevelRepository
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.router.ScreenRouter
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.MediaFiles
import com.obnenor.lowpoly.support.PackageChecker
import h.a.c.b.c_2
import h.a.c.b.e_2
import h.a.c.b.f_2

/**
 * AppModule is a Function1 so it can be passed wherever a module body is expected; invoke only
 * forwards to registerDefinitions and returns Unit.
 */
internal object AppModule : Function1<h.a.c.f.a_2, Unit> {
	override fun invoke(module: h.a.c.f.a_2) {
		registerDefinitions(module)
	}

	/**
	 * Every block keeps the same order: the factory object and the kind are set on the definition
	 * before module.a adds it. Every block also passes f_2(false, false).
	 */
	fun registerDefinitions(module: h.a.c.f.a_2) {
		// The first argument is null for every definition here. Each class is registered exactly
		// once in this module.
		val artNavigatorDefinition = c_2<ArtNavigator>(null, ArtNavigator::class)
		artNavigatorDefinition.a(NavigationFactory)
		artNavigatorDefinition.a(e_2.Single)
		module.a(artNavigatorDefinition, f_2(false, false))

		val screenRouterDefinition = c_2<ScreenRouter>(null, ScreenRouter::class)
		screenRouterDefinition.a(MeterRouterFactory)
		screenRouterDefinition.a(e_2.Single)
		module.a(screenRouterDefinition, f_2(false, false))

		val levelRepositoryDefinition = c_2<LevelRepository>(null, LevelRepository::class)
		levelRepositoryDefinition.a(LevelRepositoryFactory)
		// Only LevelRepository, SvgLoader, MediaFiles, PolyPreviewRenderer,
		// NotificationTimeCalculator, PackageChecker and IncompleteArtManager use e_2.Factory.
		// Every other type here uses e_2.Single.
		levelRepositoryDefinition.a(e_2.Factory)
		module.a(levelRepositoryDefinition, f_2(false, false))

		val soundLibraryDefinition = c_2<SoundLibrary>(null, SoundLibrary::class)
		soundLibraryDefinition.a(SoundLibraryFactory)
		soundLibraryDefinition.a(e_2.Single)
		module.a(soundLibraryDefinition, f_2(false, false))

		val activityTrackerDefinition = c_2<ActivityTracker>(null, ActivityTracker::class)
		activityTrackerDefinition.a(ActivityTrackerFactory)
		activityTrackerDefinition.a(e_2.Single)
		module.a(activityTrackerDefinition, f_2(false, false))

		val musicPlayerDefinition = c_2<MusicPlayer>(null, MusicPlayer::class)
		musicPlayerDefinition.a(MusicPlayerFactory)
		musicPlayerDefinition.a(e_2.Single)
		module.a(musicPlayerDefinition, f_2(false, false))

		val soundPlayerDefinition = c_2<SoundPlayer>(null, SoundPlayer::class)
		soundPlayerDefinition.a(SoundPlayerFactory)
		soundPlayerDefinition.a(e_2.Single)
		module.a(soundPlayerDefinition, f_2(false, false))

		val hintManagerDefinition = c_2<HintManager>(null, HintManager::class)
		hintManagerDefinition.a(HintFactory)
		hintManagerDefinition.a(e_2.Single)
		module.a(hintManagerDefinition, f_2(false, false))

		val svgLoaderDefinition = c_2<SvgLoader>(null, SvgLoader::class)
		svgLoaderDefinition.a(SvgLoaderFactory)
		svgLoaderDefinition.a(e_2.Factory)
		module.a(svgLoaderDefinition, f_2(false, false))

		val mediaFilesDefinition = c_2<MediaFiles>(null, MediaFiles::class)
		mediaFilesDefinition.a(MediaFilesFactory)
		mediaFilesDefinition.a(e_2.Factory)
		module.a(mediaFilesDefinition, f_2(false, false))

		val premiumManagerDefinition = c_2<PremiumManager>(null, PremiumManager::class)
		premiumManagerDefinition.a(PremiumManagerFactory)
		premiumManagerDefinition.a(e_2.Single)
		module.a(premiumManagerDefinition, f_2(false, false))

		// This entry is keyed by d.b.a.a.a_2 rather than an app class, so ExternalServiceFactory
		// has to return that exact type.
		val externalServiceDefinition = c_2<d.b.a.a.a_2>(null, d.b.a.a.a_2::class)
		externalServiceDefinition.a(ExternalServiceFactory)
		externalServiceDefinition.a(e_2.Single)
		module.a(externalServiceDefinition, f_2(false, false))

		val remoteConfigManagerDefinition = c_2<RemoteConfigManager>(null, RemoteConfigManager::class)
		remoteConfigManagerDefinition.a(RemoteConfigManagerFactory)
		remoteConfigManagerDefinition.a(e_2.Single)
		module.a(remoteConfigManagerDefinition, f_2(false, false))

		val sessionCounterDefinition = c_2<SessionCounter>(null, SessionCounter::class)
		sessionCounterDefinition.a(SessionCounterFactory)
		sessionCounterDefinition.a(e_2.Single)
		module.a(sessionCounterDefinition, f_2(false, false))

		val previewRendererDefinition = c_2<PolyPreviewRenderer>(null, PolyPreviewRenderer::class)
		previewRendererDefinition.a(PreviewRendererFactory)
		previewRendererDefinition.a(e_2.Factory)
		module.a(previewRendererDefinition, f_2(false, false))

		val dailyPicManagerDefinition = c_2<DailyPicManager>(null, DailyPicManager::class)
		dailyPicManagerDefinition.a(DailyPicFactory)
		dailyPicManagerDefinition.a(e_2.Single)
		module.a(dailyPicManagerDefinition, f_2(false, false))

		val notifierDefinition = c_2<Notifier>(null, Notifier::class)
		notifierDefinition.a(NotificationFactory)
		notifierDefinition.a(e_2.Single)
		module.a(notifierDefinition, f_2(false, false))

		val notificationTimeCalculatorDefinition =
			c_2<NotificationTimeCalculator>(null, NotificationTimeCalculator::class)
		notificationTimeCalculatorDefinition.a(ReminderFactory)
		notificationTimeCalculatorDefinition.a(e_2.Factory)
		module.a(notificationTimeCalculatorDefinition, f_2(false, false))

		val packageCheckerDefinition = c_2<PackageChecker>(null, PackageChecker::class)
		packageCheckerDefinition.a(PackageCheckerFactory)
		packageCheckerDefinition.a(e_2.Factory)
		module.a(packageCheckerDefinition, f_2(false, false))

		val incompleteArtManagerDefinition = c_2<IncompleteArtManager>(null, IncompleteArtManager::class)
		incompleteArtManagerDefinition.a(IncompleteFactory)
		incompleteArtManagerDefinition.a(e_2.Factory)
		module.a(incompleteArtManagerDefinition, f_2(false, false))
	}
}
