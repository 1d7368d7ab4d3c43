/*
 * Turns LRC lyric lines into timed text and holds the XML fragments that a caption description is
 * assembled from. readLrcFile reads a UTF-8 file into lines and hands them to parseLrcLines. That
 * method keeps only lines that start with a time tag and carry text, and gives each one its start
 * in milliseconds. The string constants are opening and closing pieces with their tabs and
 * newlines included, so a track, caption, effect and param nest correctly when they are joined in
 * start-then-end order.
 */
package com.example.jokecaptionlib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Constants
 * 读取LRC字幕行，以及字幕描述（XML）的各个片段
 */
public class Constants {
    private static String logTag = "JokeCaptionLib";
    //[mm:ss]、[mm:ss.xx]或[mm:ss.xxx]开头的行
    private static Pattern timeTag = Pattern.compile("^\\[(\\d+):(\\d{1,2})(?:\\.(\\d{1,3}))?\\](.*)$");

    //字幕轨道的开始和结束
    public static final String CAPTION_TRACK_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<captionTrack>\n";
    public static final String CAPTION_TRACK_END = "</captionTrack>\n";
    //一句字幕的开始和结束，buildDescXml替换其中的默认值
    public static final String CAPTION_START = "\t<caption text=\"placeholder\" height=\"60\" fontFamily=\"\" color=\"1,1,1,1\" clipStart=\"0\" posX=\"0\" clipDuration=\"3600000\">\n";
    public static final String CAPTION_END = "\t</caption>\n";
    //一个特效的开始和结束
    public static final String EFFECT_START = "\t\t<effect name=\"transform\">\n";
    public static final String EFFECT_END = "\t\t</effect>\n";
    //关键帧列表的开始，都由PARAM_END结束
    public static final String ROTATION_Z_PARAM_START = "\t\t\t<param name=\"rotationZ\">\n";
    public static final String TRANS_X_PARAM_START = "\t\t\t<param name=\"transX\">\n";
    public static final String TRANS_Y_PARAM_START = "\t\t\t<param name=\"transY\">\n";
    public static final String SCALE_PARAM_START = "\t\t\t<param name=\"scale\">\n";
    public static final String SCALE_X_PARAM_START = "\t\t\t<param name=\"scaleX\">\n";
    public static final String SCALE_Y_PARAM_START = "\t\t\t<param name=\"scaleY\">\n";
    public static final String PARAM_END = "\t\t\t</param>\n";
    //特效类型：旋转转场，滑动和缩放
    public static final String TRANSITION_EFFECT = "transition";
    public static final String SLIDE_SCALE_EFFECT = "slideScale";
    //三种内置字幕样式：描边、阴影、底色
    public static final String OUTLINE_STYLE = "\t\t<outline color=\"0,0,0,1\" width=\"4\"/>\n";
    public static final String SHADOW_STYLE = "\t\t<shadow color=\"0,0,0,0.6\" offsetX=\"3\" offsetY=\"-3\"/>\n";
    public static final String BACKGROUND_STYLE = "\t\t<background color=\"0.2,0.2,0.2,0.7\"/>\n";

    /**
     * 把LRC行转换成story列表
     * @param lines LRC行
     * @return 每个story是一个Map<Long, String>：开始时间（毫秒）到文本
     */
    public static List parseLrcLines(ArrayList lines) {
        List stories = new ArrayList();
        for (int index = 0; index < lines.size(); index++) {
            // Each element must be a String: another type throws ClassCastException and null
            // throws NullPointerException. Trimming first lets a line with leading spaces still
            // pass the ^ anchor.
            Matcher matcher = timeTag.matcher(((String) lines.get(index)).trim());
            //没有时间标签或者没有文本的行不生成story
            if (!matcher.matches() || matcher.group(4).trim().length() == 0) {
                continue;
            }
            // A minutes value too long for a long throws NumberFormatException.
            long startTime = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
            String fraction = matcher.group(3);
            // For [01:02.5] the minutes and seconds give 1*60000 + 2*1000 = 62000. The one-digit
            // fraction 5 then adds 5*10^(3-1) = 500, for a start of 62500.
            if (fraction != null) {
                //.x为十分之一秒，.xx为百分之一秒，.xxx为毫秒
                startTime += Long.parseLong(fraction) * (long) Math.pow(10, 3 - fraction.length());
            }
            // Each story is a one-entry map, so equal times stay as separate stories, and the
            // order follows the input without sorting.
            Map<Long, String> story = new HashMap<Long, String>();
            story.put(startTime, matcher.group(4).trim());
            stories.add(story);
        }
        return stories;
    }

    /**
     * 读取LRC文件（UTF-8）并转换成story列表
     * @param path 文件路径
     * @return 文件不存在或读取失败时返回空列表
     */
    public static List readLrcFile(String path) {
        ArrayList lines = new ArrayList();
        try {
            // A missing file and an unsupported charset both surface as IOException, and either
            // one gives an empty list.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            Log.e(logTag, "read lrc file failed: " + path, e);
            return new ArrayList();
        }
        // An empty file reaches here with no lines and also yields an empty list.
        return parseLrcLines(lines);
    }
}
