package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.HexUtils;
import com.dorrarex.components.webfilter.Request;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RedirectRequestHandler implements RequestHandler {
    public static final String endpoint = HexUtils.toHex(HashUtils.hash(StringDecoder.decode(""), StringDecoder.decode("")));
    private static final LinkedHashSet<String> recentUuids = new LinkedHashSet<>();
    private final Context context;

    public RedirectRequestHandler(Context context) {
        this.context = context;
    }

    // Replaces the token in every line with a fresh UUID that is remembered; lines are joined without separators
    public static InputStream replaceTokenWithUuid(InputStream inputStream) {
        BufferedReader reader = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.indexOf(StringDecoder.decode("")) != -1) {
                    String uuid = UUID.randomUUID().toString();
                    addRecentUuid(uuid);
                    line = line.replace(StringDecoder.decode(""), uuid);
                }
                outputStream.write(line.getBytes(Charset.defaultCharset()));
            }
            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (IOException e) {
            return inputStream;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(outputStream);
        }
    }

    private static void addRecentUuid(String uuid) {
        recentUuids.add(uuid);
        if (recentUuids.size() > 10) {
            int excess = recentUuids.size() - 10;
            Iterator<String> it = recentUuids.iterator();
            do {
                it.next();
                it.remove();
                excess--;
            } while (excess > 0 && it.hasNext());
        }
    }

    private boolean launchIntentFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uuid = jsonObject.getString(StringDecoder.decode(""));
            if (!recentUuids.contains(uuid))
                return false;
            String categoryStr = jsonObject.getString(StringDecoder.decode(""));
            String actionStr = jsonObject.getString(StringDecoder.decode(""));
            String dataStr = jsonObject.getString(StringDecoder.decode(""));
            int flags = jsonObject.getInt(StringDecoder.decode(""));
            if (TextUtils.isEmpty(categoryStr) || TextUtils.isEmpty(actionStr) || TextUtils.isEmpty(dataStr))
                return false;
            Intent i = new Intent(actionStr);
            i.addCategory(categoryStr);
            i.putExtra(StringDecoder.decode(""), dataStr);
            if (jsonObject.has(StringDecoder.decode("")))
            {
                String componentStr = jsonObject.getString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(componentStr))
                {
                    i.putExtra(StringDecoder.decode(""), componentStr);
                }
            }

            if (jsonObject.has(StringDecoder.decode("")))
            {
                String packageStr = jsonObject.getString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(packageStr))
                {
                    i.putExtra(StringDecoder.decode(""), packageStr);
                }
            }

            i.setFlags(flags);
            // Надо удалить из недавно полученных
            recentUuids.remove(uuid);
            context.startActivity(i);
            return true;
        } catch (JSONException ignore) {
        }
        return false;
    }

    @Override
    public final int handleRequest(Request request, OutputStream output) {
        final String path = request.requestLine.uri.path;
        if (request.requestLine.method != Request.Method.POST || TextUtils.isEmpty(path) || !path.substring(1).equalsIgnoreCase(endpoint)) {
            return 2;
        }
        try {
            String answerDataJson = new String(request.body, Charset.defaultCharset());
            String answer;
            if (launchIntentFromJson(answerDataJson)) {
                answer = StringDecoder.decode("");
            } else {
                answer = StringDecoder.decode("");
            }
            output.write(answer.getBytes(Charset.defaultCharset()));
        } catch (IOException ignored) {
        }

        return 1;
    }

    public final boolean processStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            StreamUtils.copy(inputStream, outputStream);
            String answerDataJson = new String(outputStream.toByteArray(), Charset.defaultCharset());
            return launchIntentFromJson(answerDataJson);
        } catch (IOException e) {
            return false;
        }
    }
}
