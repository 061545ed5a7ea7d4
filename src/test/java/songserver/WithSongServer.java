/*
 * Subclasses inherit these JUnit class hooks, so one static server starts before their first test
 * and stops after their last.
 */
package songserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** 测试类共用：整个类运行期间，歌曲服务器在应用调试地址所指的 localhost:8080 上 */
public abstract class WithSongServer {
	protected static SongServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SongServer.start(8080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
