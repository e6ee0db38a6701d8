/*
 * Builds a fixed table, filled once in the constructor, that maps icon id strings to the launcher
 * components that usually provide each icon. Each value is a String array with one entry per known
 * variant of that app across devices, so looking up an id gives several candidates. The map is
 * raw-typed, so a reader must cast each value to String[]. Nothing keeps the map unchanged after
 * construction, because the field is package-visible and mutable.
 */
package com.aldador.tilepro;

import java.util.HashMap;

/** Maps icon ids to the component names of the apps that commonly provide those icons. */
public final class ThemeIconMap {
    /**
     * Keys are icon id strings that begin with id_icon_, and values are String arrays of
     * package/class component names. Putting an existing key again would replace its array, so
     * each id is added only once.
     */
    HashMap componentsByIcon = new HashMap();

    /**
     * Every entry is added here, so the table is complete as soon as the constructor returns, and
     * each new instance repeats all of this work.
     */
    public ThemeIconMap() {
	// Each string uses the package/class form that ComponentName.unflattenFromString accepts: the
	// text before the slash is the package, and the text after it is the full class name.
	componentsByIcon.put("id_icon_gmail", new String[]{
		"com.google.android.gm/com.google.android.gm.ConversationListActivityGmail" });
	componentsByIcon.put("id_icon_map", new String[]{
		"com.google.android.apps.maps/com.google.android.maps.MapsActivity" });
	// An array holds one string per variant; here two calculator packages share the id, and each
	// keeps its own full component string.
	componentsByIcon.put("id_icon_calculator", new String[]{
		"com.android.calculator/com.android.calculator.Calculator",
		"com.android.calculator2/com.android.calculator2.Calculator" });
	componentsByIcon.put("id_icon_calendar", new String[]{
		"com.android.calendar/com.android.calendar.AllInOneActivity" });
	componentsByIcon.put("id_icon_setting", new String[]{
		"com.android.settings/com.android.settings.Settings" });
	componentsByIcon.put("id_icon_deskclock", new String[]{
		"com.android.deskclock/com.android.deskclock.DeskClock" });
	componentsByIcon.put("id_icon_market", new String[]{
		"com.android.vending/com.android.vending.AssetBrowserActivity" });
	// The class after the slash need not be in the package named before it: the second entry's
	// class sits in a different package, so both halves must be kept whole.
	componentsByIcon.put("id_icon_gallery", new String[]{
		"com.android.gallery/com.android.gallery.ui.MainActivity",
                "com.android.gallery/com.android.camera.GalleryPicker",
                "com.htc.album/com.htc.album.AlbumTabSwitchActivity",
                "com.htc.album/com.htc.album.AlbumMain.ActivityMainDropList",
                "com.android.sec.gallery3d/com.android.sec.gallery3d.app.Gallery",
                "com.motorola.blurgallery/com.motorola.cgallery.Dashboard",
                "com.motorola.gallery/com.motorola.gallery.LaunchActivity",
                "com.motorola.gallery/com.motorola.gallery.TopScreen",
                "com.motorola.motgallery/com.motorola.cgallery.Dashboard",
                "com.motorola.MotGallery2/com.android.gallery3d.app.Gallery" });
	// Arrays vary in length, from one entry up to the fifteen here, so code that reads them must
	// not assume a fixed count.
	componentsByIcon.put("id_icon_camera", new String[]{
                "com.android.camera/com.android.camera.Camera",
                "com.android.camera/com.android.camera.CameraEntry",
                "com.android.camera/com.android.camera.ArcCamera",
                "com.android.gallery3d/com.android.camera.CameraLauncher",
                "com.android.lgecamera/com.android.lgecamera.CameraLoading",
                "com.google.android.camera/com.android.camera.Camera",
                "com.google.android.gallery3d/com.android.camera.CameraLauncher",
                "com.miui.camera/com.miui.camera.Camera",
                "com.motorola.Camera/com.motorola.Camera.Camera",
                "com.pantech.app.camera/com.pantech.app.camera.Camera",
                "com.pantech.app.skycamera/com.pantech.app.skycamera.Camera",
                "com.sec.android.app.camera/com.sec.android.app.camera.Camera",
                "com.sonyericsson.android.camera3d/com.sonyericsson.android.camera3d.CameraActivity",
                "com.sonyericsson.camera/com.sonyericsson.camera.photo.Camera",
                "com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity" });
        // Several entries share a package and differ only in class; each package/class pair is
        // listed in full rather than by package alone.
        componentsByIcon.put("id_icon_email", new String[]{
                "com.android.email/com.android.email.activity.Welcome",
                "com.google.android.email/com.android.email.activity.Welcome",
                "com.htc.android.mail/com.htc.android.mail.MailListTab",
                "com.htc.android.mail/com.htc.android.mail.MultipleActivitiesMain",
                "com.lge.email/com.lge.email.activity.AccountList",
                "com.lge.email/com.lge.email.activity.ActEmailStarter",
                "com.lge.email/com.lge.email.activity.ActMain",
                "com.motorola.blur.email/com.motorola.blur.email.mailbox.ViewFolderActivity",
                "com.motorola.blur.email/com.motorola.blur.email.mailbox.MailListActivity",
                "com.motorola.motoemail/com.android.email.activity.Welcome",
                "com.sonyericsson.email/com.sonyericsson.email.ui.Main" });
        componentsByIcon.put("id_icon_music", new String[]{
                "com.android.music/com.android.music.MusicBrowserActivity",
                "com.android.music/com.android.music.MusicBrowserActivity",
                "com.android.music/com.android.music.list.activity.MpMainTabActivity",
                "com.android.music/com.android.music.ArtistAlbumBrowserActivity",
                "com.htc.music/com.htc.music.HtcMusic",
                "com.htc.music/com.htc.music.browserlayer.MusicBrowserTabActivity",
                "com.motorola.blur.music/com.motorola.blur.music.DashboardActivity",
                "com.motorola.motmusic/com.motorola.motmusic.DashboardActivity",
                "com.pantech.app.music.verizon/com.pantech.app.music.verizon.library.MusicLibraryList",
                "com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity",
                "com.sec.android.app.music/com.sec.android.app.music.MusicBrowserTabActivity",
                "com.sec.android.app.music/com.sec.android.app.music.MusicActionTabActivity" });
        // From here on, each id maps to the component names of one app, and most of these arrays
        // hold a single entry.
        componentsByIcon.put("id_icon_gosms", new String[]{
		"com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity" });
        componentsByIcon.put("id_icon_golauncher", new String[]{
		"com.gau.go.launcherex/com.jiubang.ggheart.apps.desks.diy.GoLauncher" });
        componentsByIcon.put("id_icon_rootexplore", new String[]{
		"com.speedsoftware.rootexplorer/com.speedsoftware.rootexplorer.RootExplorer" });
        // Two packages with different names share this id, so one icon id can stand for several
        // distinct apps.
        componentsByIcon.put("id_icon_compass", new String[]{
		"com.apksoftware.compass/com.apksoftware.compass.Compass",
		"pl.surix.holo.compass/pl.surix.holo.compass.HoloCompass" });
        componentsByIcon.put("id_icon_kikmessage", new String[]{
       		"kik.android/kik.android.chat.fragment.KikFragmentActivity" });
        componentsByIcon.put("id_icon_picsay", new String[]{
        	"com.shinycore.picsayfree/com.shinycore.picsayfree.PicSay",
        	"com.shinycore.picsaypro/com.shinycore.picsaypro.PicSay" });
        componentsByIcon.put("id_icon_skype", new String[]{
        	"com.skype.raider/com.skype.raider.Main" });
        componentsByIcon.put("id_icon_twitter", new String[]{
        	"com.twitter.android/com.twitter.android.StartActivity",
        	"com.twitter.android/com.twitter.android.LoginActivity",
        	"com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash" });
        // The second class name contains a $, which is the binary name of a nested class; the
        // class part must be written this way for nested activities.
        componentsByIcon.put("id_icon_youtube", new String[]{
        	"com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity",
        	"com.google.android.youtube/com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
        	"com.google.android.youtube/com.google.android.youtube.app.tablet.HomeActivity",
        	"com.google.android.youtube/com.google.android.youtube.HomeActivity",
        	"com.google.android.youtube/com.google.android.youtube.HomePage" });
        // This is the last entry. Adding a new icon id takes one more put with a new key and its
        // component array, written in the same package/class form.
        componentsByIcon.put("id_icon_talk", new String[]{
        	"com.google.android.talk/com.google.android.talk.SigningInActivity" });
    }
}
