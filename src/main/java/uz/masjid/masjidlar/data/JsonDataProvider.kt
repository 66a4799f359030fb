/*
 * Reads and writes Gson-serialised objects to app-private files, and reads them from bundled
 * assets. CacheDataProvider builds its cache on these methods.
 */
package uz.masjid.masjidlar.data

import android.content.Context
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer

open class JsonDataProvider(var context: Context, var gson: Gson) {

    /**
     * Throws FileNotFoundException when the file has not been written yet.
     */
    @Throws(FileNotFoundException::class)
    fun <T> readFromFile(filePath: String, classOfT: Class<T>): T? {
        // use closes the reader even when parsing throws. Gson returns null for an empty file.
        return getFileStreamReader(filePath).use { gson.fromJson(it, classOfT) }
    }

    @Throws(IOException::class)
    fun <T> readFromAssets(assetsPath: String, classOfT: Class<T>): T? {
        return getAssetsStreamReader(assetsPath).use { gson.fromJson(it, classOfT) }
    }

    @Throws(IOException::class)
    fun writeToFile(src: Any, filePath: String) {
        // MODE_PRIVATE replaces any existing file with the same name.
        val writer = getOutputWriter(filePath)
        gson.toJson(src, writer)
        writer.flush()
        writer.close()
    }

    private fun getAssetsStreamReader(filePath: String): Reader {
        return InputStreamReader(context.assets.open(filePath))
    }

    private fun getFileStreamReader(filePath: String): Reader {
        // InputStreamReader uses the platform default charset, which on Android is UTF-8.
        return InputStreamReader(context.openFileInput(filePath))
    }

    private fun getOutputWriter(filePath: String): Writer {
        return OutputStreamWriter(context.openFileOutput(filePath, Context.MODE_PRIVATE))
    }
}
