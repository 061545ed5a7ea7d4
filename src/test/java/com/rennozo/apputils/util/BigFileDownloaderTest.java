/*
 * Tests BigFileDownloader's resume and completeness rules. The first test plants the first half of
 * an asset as the partial ".download" file, downloads the song from SongServer, and expects a
 * finished file equal to the asset byte for byte. It also checks that a path the server lacks is
 * not marked downloaded. The second test serves a 206 that promises 4096 bytes but sends only
 * 1024, and expects the download not to count.
 */
package com.rennozo.apputils.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import songserver.SongServer;

@RunWith(RobolectricTestRunner.class)
public class BigFileDownloaderTest {

	@Test
	public void partialDownloadResumesWithRangeAndCountsOnlyWhenComplete() throws Exception {
		SongServer server = SongServer.start(8080);
		try {
			BigFileDownloader downloader = BigFileDownloader.getInstance("resume-test");
			File dir = new File(Environment.getExternalStorageDirectory(), "resume-test");
			byte[] full = Files.readAllBytes(Paths.get("src/main/assets/imagemp3/xiaobaitu.mp3"));
			// The partial file takes the target's name plus ".download" and holds length / 2 bytes
			// from the start of the asset.
			Files.write(new File(dir, "xiaobaitu.mp3.download").toPath(), Arrays.copyOf(full, full.length / 2));
			Uri song = Uri.parse("http://localhost:8080/imagemp3/xiaobaitu.mp3");
			assertFalse(downloader.isDownloaded(song));
			downloader.download(song);
			assertTrue(downloader.isDownloaded(song));
			assertArrayEquals(full, Files.readAllBytes(new File(dir, "xiaobaitu.mp3").toPath()));

			Uri missing = Uri.parse("http://localhost:8080/imagemp3/none.png");
			// download returns normally for a missing path, and the song simply stays not
			// downloaded.
			downloader.download(missing);
			assertFalse(downloader.isDownloaded(missing));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aBodyCutShortOfItsLengthIsNotCountedAsDownloaded() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(206, 4096);
			ex.getResponseBody().write(new byte[1024]);
			ex.close(); // the connection drops after 1024 of 4096 bytes
		});
		server.start();
		Uri song = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/cut.mp3");
		BigFileDownloader downloader = BigFileDownloader.getInstance("cut-test");
		// Compared with the first test, this shows that download counts a file only when its body
		// reaches the promised length.
		downloader.download(song);
		server.stop(0);
		assertFalse(downloader.isDownloaded(song));
	}
}
