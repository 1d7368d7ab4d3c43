/*
 * Builds a caption-track XML description for a joke caption effect from timed text lines, giving
 * each line a random style, font size and slide or rotation animation. Construction reads the text
 * and draws per-line rotation flags, style indexes, durations and colors. It also copies the frame
 * size, duration and clip paths from a source timeline and parses the lines into caption records.
 * The public setters then adjust colors, sizes, fonts, rotations, styles and text. buildJokeFxDesc
 * rebuilds the records from the current text, measures each caption's width on a throwaway
 * timeline, attaches to each caption the animations triggered by every later line, and serializes
 * everything through string templates.
 */
package com.example.jokecaptionlib;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * NvBuildJokeDesc
 * 笑话字幕类别，根据笑话以及可选字幕样式生成字幕描述
 */
public class NvBuildJokeDesc {
    private String logTag = "JokeCaptionLib";
    /**
     * Index of the caption that receives the effects built by applyLineEffects;
     * applyTransitionEffect reads it to pick the caption that gets a slide-in and the clip start
     * that times are measured from.
     */
    private int currentLine = 0;
    /**
     * Recreated by parseJokeItems on every build, so anything set only on these records, such as
     * effects or computed sizes, is replaced at the next buildJokeFxDesc unless it is also held in
     * one of the per-line lists.
     */
    private ArrayList captions = new ArrayList();//Caption的基础信息，包含story和字体字号
    /**
     * One entry per timed entry of the parsed lines, in the same order as captions; its start
     * stamp is parsed as an int whenever effect times are computed.
     */
    private ArrayList jokeItems = new ArrayList();
    /**
     * timeline is the temporary measuring timeline made in buildJokeFxDesc; sourceTimeline is the
     * one passed to the constructor.
     */
    private NvsTimeline timeline, sourceTimeline;
    private NvsLiveWindow liveWindow;
    private ArrayList timelineCaptions = new ArrayList();//用于计算每句字幕的宽度
    private NvsStreamingContext mStreamingContext;
    private NvsVideoTrack videoTrack;
    /**
     * File paths of the clips on video track 0 of the source timeline, appended again to each
     * measuring timeline in buildJokeFxDesc.
     */
    private ArrayList clipPaths = new ArrayList();
    private Context context;
    /**
     * Style XML strings chosen per line through styleIndexes; it starts with the three built-in
     * styles and is replaced as a whole by setCaptionStyleList.
     */
    private ArrayList captionStyles = new ArrayList<String>();
    /**
     * The source timeline's size, read in the init methods. 720x1280 until a timeline is read.
     */
    private int videoWidth = 720, videoHeight = 1280;
    /**
     * Source timeline duration; divided by 1000, minus a line's start stamp, it gives that
     * caption's remaining clip duration.
     */
    private long duration;
    /**
     * Per-line color as comma-separated fractions of 1, white "1,1,1,1" by default; it is never
     * cleared on rebuild, so colors set by the setters persist.
     */
    private ArrayList fontColors = new ArrayList<String>();
    private Boolean initialized = false;
    /**
     * -1 and 1 mark lines that rotate in, in opposite directions, and 0 leaves a line to slide;
     * parseJokeItems reads it each time the records are rebuilt.
     */
    private ArrayList rotationFlags = new ArrayList();//设置旋转标记-1,1,0
    /**
     * Written as every caption's posX and used as the origin of the rotation coordinates and as
     * the anchor X of the slide-scale effects.
     */
    private int basePosX = -270;
    /**
     * Per-line index into captionStyles.
     */
    private ArrayList styleIndexes = new ArrayList();
    /**
     * Random per-line value from 500 to 619, used only to derive the font size in fillCaptionInfo.
     */
    private ArrayList lineDurations = new ArrayList();
    /**
     * Parsed timed lines that buildJokeFxDesc rebuilds into records on each call; updateTextList
     * replaces it.
     */
    private List texts;
    /**
     * Per-line font family, "" by default; it survives rebuilds and is what both width measurement
     * and the XML use.
     */
    private ArrayList fontFamilies = new ArrayList();
    /**
     * fontSize and selectedLine form the one size override that is reapplied after each rebuild;
     * selectedLine -1 means there is none.
     */
    private float fontSize = 50;
    private int selectedLine = -1;
    /**
     * Number of timed lines parsed at construction; it bounds setRotationLine and the list length
     * accepted by updateTextList.
     */
    private int lineCount = 0;

    /**
     * 构造函数
     * @param context Activity的上下文参数
     * @param lrcPath 文件路径
     * @param liveWindow 预览窗口
     */
    public NvBuildJokeDesc(Context context, String lrcPath, NvsLiveWindow liveWindow, NvsTimeline timeline) {
        initialized = true;
        this.context = context;
        this.liveWindow = liveWindow;
        this.sourceTimeline = timeline;
        texts = Constants.readLrcFile(lrcPath);
        // initRandomStyles has to run before the init call, because parseJokeItems reads
        // rotationFlags and fillCaptionInfo reads lineDurations for every line.
        initRandomStyles(texts);
        // The file is read again here to count lines and build the first records, which the
        // setters' range checks depend on.
        initFromFile(lrcPath, this.liveWindow, timeline);
    }

    /**
     * 构造函数
     * @param context Activity的上下文参数
     * @param lines 列表
     * @param liveWindow 预览窗口
     */
    public NvBuildJokeDesc(Context context, ArrayList lines, NvsLiveWindow liveWindow, NvsTimeline timeline) {
        initialized = true;
        this.context = context;
        this.liveWindow = liveWindow;
        this.sourceTimeline = timeline;
        texts = Constants.parseLrcLines(lines);
        initRandomStyles(texts);
        // Same order as the file constructor: per-line random state first, then records built from
        // the same lines.
        initFromLines(lines, this.liveWindow, timeline);
    }

    /**
     * 得到笑话字幕的描述（String格式）
     * @return
     * 返回值是笑话字幕的描述
     */
    public String buildJokeFxDesc() {
        //查看是否授权
        if (!NvsEffectSdkContext.functionalityAuthorised("jokeCaption")) {
            Log.e(logTag, "Functionality jokeCaption is not authorised!");
            // When the SDK reports the functionality as unauthorised, null is returned and no
            // state changes.
            return null;
        }
        // Records are rebuilt from texts on every call, so text, rotation and font changes take
        // effect here, and effects from a previous build go away with the old records.
        jokeItems.clear();
        captions.clear();
        timelineCaptions.clear();
        // The rebuild recomputes every font size from lineDurations and text length, so the one
        // remembered override has to be applied again right after it.
        this.parseJokeItems(texts);//初始化JokeCaptionJsonInfo和CaptionXmlInfo信息
        //更新字体字号
        if (selectedLine != -1) {
            ((CaptionXmlInfo) captions.get(selectedLine)).setFontSize(fontSize);
        }
        //计算字幕宽度
        this.timelineCaptions.clear();
        //初始化字幕数组
        this.mStreamingContext = NvsStreamingContext.getInstance();
        // With no streaming context no width is measured, and the effect step below still runs on
        // the new records' unmeasured widths.
        if(this.mStreamingContext == null){
            Log.e(logTag, "mStreamingContext is null!");
        }else {
            // The measuring timeline uses the frame size read at construction (720x1280 if none
            // was read), 25 fps and 44.1 kHz stereo audio.
            NvsVideoResolution vr = new NvsVideoResolution();
            vr.imageWidth = videoWidth;
            vr.imageHeight = videoHeight;
            vr.imagePAR = new NvsRational(1, 1);
            NvsRational videoFps = new NvsRational(25, 1);
            NvsAudioResolution audioRes = new NvsAudioResolution();
            audioRes.sampleRate = 44100;
            audioRes.channelCount = 2;
            //创建NvsTimeline
            this.timeline = this.mStreamingContext.createTimeline(vr, videoFps, audioRes);
            //添加视频轨道
            this.videoTrack =this.timeline.appendVideoTrack();
            //添加片段
            if (this.videoTrack == null) {
                Log.e(logTag, "mCalculateVideoTrack is null!");
            } else {
                for (int i = 0; i < this.clipPaths.size(); i++) {
                    // A clip that can't be appended is logged, and the remaining clips are still
                    // appended.
                    NvsVideoClip clip = this.videoTrack.appendClip((String)this.clipPaths.get(i));
                    if (clip == null) {
                        Log.e(logTag, "clip is null!");
                    }
                }
                if (this.timeline == null) {
                    Log.e(logTag, "mCalculateTimeline is null!");
                } else {
                    //将每句字幕的信息添加到字幕通道
                    if(this.captions != null){
                        for(int i = 0;i < captions.size(); i++){
                            // Captions start 1000 apart by index and each lasts 10000; only their
                            // measured width is kept, and a caption the SDK doesn't return is left
                            // out of timelineCaptions.
                            NvsTimelineCaption timelineCaption = this.timeline.addCaption(((CaptionXmlInfo) captions.get(i)).getText(),i*1000,10000, null);
                            if (timelineCaption != null) {
                                // Size and font family are set before measuring, matching the
                                // values the XML will carry, so the width fits the rendered
                                // caption.
                                timelineCaption.setFontSize(((CaptionXmlInfo) captions.get(i)).getFontSize());
                                timelineCaption.setFontFamily((String)fontFamilies.get(i));
                                timelineCaptions.add(timelineCaption);
                            }
                        }
                    }
                    // Widths must be measured before applyLineEffects, which uses them for
                    // transition coordinates and the scale choice; the clips and the timeline are
                    // then removed from the streaming context.
                    this.updateCaptionWidths();
                    this.videoTrack.removeAllClips();
                    this.mStreamingContext.removeTimeline(this.timeline);
                }
            }
        }
        //标注字幕效果
        for(int j = 0; j < captions.size(); j++){
            this.applyLineEffects(j);
        }
        return this.buildDescXml();
    }

    /**
     * 获得字幕的行数
     * @return
     * 返回值int型，获得所有字幕数量
     */
    public int getCaptionLineNumber(){
        // Counts the records from the latest parse, at construction or in buildJokeFxDesc, one per
        // timed entry.
        if(captions == null){
            return 0;
        }else {
            return captions.size();
        }
    }

    /**
     * 修改指定行数段的字体颜色（未改变的行保持原有修改）
     * @param startLineNumber
     * 开始的行号
     * @param endLineNumber
     * 结束的行号
     * @param colorValues
     * 修改颜色RGB
     */
    public void setFontColorRangeLine(int startLineNumber, int endLineNumber, String colorValues) {
        // Line numbers are 0-based caption indexes, and the start must name an existing caption.
        if (startLineNumber < 0 || startLineNumber > captions.size()-1) {
            Log.e(logTag, "error:startLine number is invaild!");
            return;
        }
        if (endLineNumber < -1) {
            Log.e(logTag, "error:endLine number is invaild!");
            return;
        }
        if (endLineNumber != -1 && startLineNumber > endLineNumber) {
            Log.e(logTag, "The number of ending line can't be smaller than the number of start rows");
            return;
        }
        if (endLineNumber >= captions.size()-1 || endLineNumber == -1) {
            endLineNumber = captions.size()-1;
        }
        if (fontColors == null || fontColors.size() == 0) {
            Log.e(logTag, "Color list is null");
            return;
        }
        // Each comma-separated 0-255 component is divided by 255; e.g. "255,128,0,255" becomes
        // "1.0,0.5019608,0.0,1.0". The component count is not checked, and a non-integer component
        // throws NumberFormatException.
        String[] strItem = colorValues.split(",");
        String colorChanges = "";
        float changeNumber = 0;
        for (int j = 0; j < strItem.length; j++) {
            changeNumber = Integer.valueOf(strItem[j]) / 255f;
            if (j != strItem.length - 1) {
                colorChanges = colorChanges + changeNumber + ",";
            } else {
                colorChanges = colorChanges + changeNumber;
            }
        }
        // The colors go into fontColors, which rebuilds keep, so they appear in every later
        // buildJokeFxDesc output.
        for (int i = startLineNumber; i <= endLineNumber; i++) {
            fontColors.set(i, colorChanges);
        }

    }

    /**
     * 修改某一行的字体颜色
     * @param lineNumber
     * 指定行的行号
     * @param colorValues
     * 该行字体颜色的RGB
     */
    public void setFontColorSingleLine(int lineNumber, String colorValues) {
        if (lineNumber < 0 || lineNumber > captions.size()-1) {
            Log.e(logTag, "error:line number is invaild!");
            return;
        }
        if (fontColors == null || fontColors.size() == 0) {
            Log.e(logTag, "Color list is null");
            return;
        }
        // Same conversion as the range setter: every component is divided by 255 and the parts are
        // rejoined with commas.
        String[] strItem = colorValues.split(",");
        String colorChanges = "";
        float changeNumber = 0;
        for (int j = 0; j < strItem.length; j++) {
            changeNumber = Integer.valueOf(strItem[j]) / 255f;
            if (j != strItem.length - 1) {
                colorChanges = colorChanges + changeNumber + ",";
            } else {
                colorChanges = colorChanges + changeNumber;
            }
        }
        fontColors.set(lineNumber, colorChanges);
    }

    /**
     * 修改某一行的字体字号，注意修改后将会记忆
     * @param lineNumber
     * 行号
     * @param fontSize
     * 字号
     */
    public void setFontSizeSingleLine(int lineNumber, float fontSize){
        if (captions == null || captions.size() == 0) {
            Log.e(logTag, "You should init before");
            return;
        }
        if (lineNumber < 0 || lineNumber > captions.size() - 1) {
            Log.e(logTag, "error:line number is invaild!");
            return;
        }
        ((CaptionXmlInfo)captions.get(lineNumber)).setFontSize(fontSize);
        // The size is also remembered so buildJokeFxDesc can restore it after rebuilding; a later
        // call for another line replaces this pair, and this line then goes back to its computed
        // size at the next build.
        this.fontSize = fontSize;
        this.selectedLine = lineNumber;
    }

    /**
     * 修改哪些行的字幕旋转
     * @param lineNumbers
     * list里面包含行号信息，行号须大于0且小于行数
     */
    public void setRotationLine(ArrayList lineNumbers){
        if (lineCount == 0) {
            Log.e(logTag, "The Lrc lenght is 0!");
            return;
        }
        // Every line is reset to 0 first, so lines left out of lineNumbers lose both earlier
        // manual flags and the random ones.
        rotationFlags.clear();
        for (int i = 0; i < lineCount; i++) {
            rotationFlags.add(0);
        }
        for (int k = 0; k < lineNumbers.size(); k++) {
            if (((int) lineNumbers.get(k) > 0) && ((int) lineNumbers.get(k) < lineCount)) {//除去0号和超出范围的行号
                if (k % 2 == 0) {
                    rotationFlags.set((int) lineNumbers.get(k), -1);//偶数下标设为-1，数字是行号
                } else {
                    rotationFlags.set((int) lineNumbers.get(k), 1);//奇数下标设为1，数字是行号
                }
            } else {
                Log.e(logTag, "The line number is invalied!");
            }
        }
    }

    /**
     * 设置字体
     * @param fontFamilyName
     * 字体
     */
    public void setFont(String fontFamilyName){
        // "none" maps to the empty family, which is also the default every line starts with.
        if(fontFamilyName.equals("none")){
            fontFamilyName = "";
        }
        //更新所有fontFamilies
        for(int lineIndex = 0; lineIndex < captions.size(); lineIndex++){
            // fontFamilies is the copy that survives rebuilds and feeds both width measurement and
            // the XML; the record's own field is set back to "" by fillCaptionInfo at the next
            // build.
            fontFamilies.set(lineIndex, fontFamilyName);
            //更新xml
            ((CaptionXmlInfo)captions.get(lineIndex)).setFontFamily(fontFamilyName);
        }
    }

    /**
     * 更新字幕列表的内容
     * @param lines
     * 行数须与原有行数一致
     */
    public void updateTextList(ArrayList lines){
        List parsedTexts = Constants.parseLrcLines(lines);
        // A list whose timed lines differ in number from the captions is ignored without a log. A
        // matching list applies at the next buildJokeFxDesc.
        if(parsedTexts.size() != lineCount){
            return;
        }
        texts = parsedTexts;
    }

    /**
     * 设置字幕样式列表，字幕将从列表中随机选取样式
     * @param styleUris
     * 样式地址，以assets:开头表示assets中的文件，否则为文件路径
     */
    public void setCaptionStyleList(ArrayList styleUris) {
        // A null or empty list, or one with a style that can't be read, leaves the current styles
        // untouched. Entries equal to "" are skipped, so the new list can be shorter than the one
        // given.
        if(styleUris == null || styleUris.size() == 0) {
            Log.e(logTag, "Caption Style list is invaild!");
            return;
        }
        ArrayList newStyles = new ArrayList<String>();
        String styleText = "";
        Boolean isAsset = false;
        for (int i = 0; i < styleUris.size(); i++) {
            if (!styleUris.get(i).equals("")) {
                // Only a prefix at index 0 counts; "assets:" anywhere else in the string is read
                // as a file path.
                if (((String) styleUris.get(i)).indexOf("assets:") == 0) {
                    isAsset = true;
                } else {
                    isAsset = false;
                }
                if(isAsset){
                    styleText = NvBuildJokeDesc.readAssetText(this.context, (String)(styleUris.get(i)));
                }else {
                    styleText = NvBuildJokeDesc.readFileText((String)(styleUris.get(i)));
                }
                if(styleText == null){
                    Log.e(logTag, "Caption style can not be read: " + styleUris.get(i));
                    return;
                }
                newStyles.add(styleText);
            }
        }
        if(newStyles.size() == 0) {
            Log.e(logTag, "Caption Style list is invaild!");
            return;
        }
        captionStyles = newStyles;
        //每行从新列表中重新随机选取样式
        Random ran = new Random();
        // Redrawing keeps every index inside the new list, since old indexes could point past the
        // end of a shorter one.
        for(int j = 0; j < styleIndexes.size(); j++){
            styleIndexes.set(j, ran.nextInt(captionStyles.size()));
        }
    }

    private static String readFileText(String fileAbsolutePath) {
        try{
            FileInputStream fin = new FileInputStream(fileAbsolutePath);
            InputStreamReader isr = new InputStreamReader(fin, "utf-8");
            char[] inputBuffer = new char[fin.available()];
            //字节数可能多于字符数，只保留实际读到的字符
            int readLength = 0;
            int count;
            // The loop stops when the buffer is full or read returns -1 at the end of the stream;
            // e.g. a 9-byte file of three 3-byte characters fills only 3 of the 9 slots.
            while (readLength < inputBuffer.length
                    && (count = isr.read(inputBuffer, readLength, inputBuffer.length - readLength)) > 0) {
                readLength += count;
            }
            isr.close();
            fin.close();
            return new String(inputBuffer, 0, readLength);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed read returns null, and the caller keeps its current styles.
        return null;
    }

    private static String readAssetText(Context context, String assetUri) {
        String result="";
        // The first 8 characters are dropped, the 7 of "assets:" plus one separator, so
        // "assets:/styles/a.xml" opens "styles/a.xml". A URI of 8 characters or fewer returns ""
        // rather than null, and the caller keeps it as an empty style.
        if(assetUri.length()>8){
            String realPath = assetUri.substring(8);
            try{
                InputStream is = context.getAssets().open(realPath);
                // The bytes from one read into a buffer of available() bytes are decoded as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                result = new String(buffer, "utf-8");
            }catch(IOException e){
                e.printStackTrace();
                // Null on an I/O error makes setCaptionStyleList drop the whole new list.
                return null;
            }
        }
        return result;
    }

    private void initRandomStyles(List texts){
        //初始化随机特效
        if(texts == null || texts.size() == 0){
            return;
        }
        int count = texts.size();
        rotationFlags = new ArrayList();//设置旋转标记-1,1,0
        for(int k = 0; k < count; k++){
            rotationFlags.add(0);
        }
        Random ran = new Random();
        int index = 0, flag = 1;
        while( index < count -1){
            index += ran.nextInt(4) + 2;
            if(index <= count - 1){
                if(flag % 2 == 0){
                    rotationFlags.set(index - 1, 1);
                }else{
                    rotationFlags.set(index - 1, -1);
                }
            }
            flag += 1;
        }
        // The constructors call this once, so captionStyles starts with exactly these three
        // styles.
        captionStyles.add(Constants.OUTLINE_STYLE);
        captionStyles.add(Constants.SHADOW_STYLE);
        captionStyles.add(Constants.BACKGROUND_STYLE);
        //初始化随机样式
        for(int j = 0; j < count; j++){
            fontColors.add("1,1,1,1");
            fontFamilies.add("");
            styleIndexes.add(ran.nextInt(captionStyles.size()));
            lineDurations.add(500 + ran.nextInt(120));
        }
    }

    private void initFromFile(String lrcPath, NvsLiveWindow liveWindow, NvsTimeline timeline) {
        // A null timeline leaves the frame size at 720x1280, duration 0, no clips and no records,
        // so lineCount stays 0 and the setters that need lines return early.
        if(timeline == null){
            Log.e(logTag, "timeline is null");
            return;
        }
        videoWidth = timeline.getVideoRes().imageWidth;
        videoHeight = timeline.getVideoRes().imageHeight;
        this.liveWindow = liveWindow;
        duration = timeline.getDuration();
        // Only video track 0 is copied, and it must exist; its clip paths feed the measuring
        // timeline.
        for(int i = 0; i < timeline.getVideoTrackByIndex(0).getClipCount(); i++){
            clipPaths.add(timeline.getVideoTrackByIndex(0).getClipByIndex(i).getFilePath());
        }
        //根据文件地址生成初始笑话列表
        File f = new File(lrcPath);
        if (!f.exists()) {
            Log.e(logTag, "file is not exist");
        } else {
            // lineCount fixes how many lines later calls may address, and updateTextList accepts
            // only lists of this length.
            List stories = Constants.readLrcFile(lrcPath);
            lineCount = stories.size();
            this.parseJokeItems(stories);
        }
    }

    private void initFromLines(ArrayList lines, NvsLiveWindow liveWindow, NvsTimeline timeline) {
        if(timeline == null){
            Log.e(logTag, "timeline is null");
            return;
        }
        videoWidth = timeline.getVideoRes().imageWidth;
        videoHeight = timeline.getVideoRes().imageHeight;
        this.liveWindow = liveWindow;
        duration = timeline.getDuration();
        // As in initFromFile, only video track 0 is read, and it must exist.
        for(int i = 0; i < timeline.getVideoTrackByIndex(0).getClipCount(); i++){
            clipPaths.add(timeline.getVideoTrackByIndex(0).getClipByIndex(i).getFilePath());
        }
        //根据列表生成初始笑话列表
        if (lines == null || lines.size() == 0) {
            Log.e(logTag, "file is not exist");
        } else {
            // lineCount comes from the parsed lines, which can number fewer than the raw lines
            // given.
            List stories = Constants.parseLrcLines(lines);
            lineCount = stories.size();
            this.parseJokeItems(stories);
        }
    }

    /**
     * Serializes each record by filling the Constants templates: the caption opening, one effect
     * block per EffectInfo, the line's style unless it has a fixed-pose effect, and the caption
     * end, all wrapped in the track template.
     */
    private String buildDescXml(){
        //在更新了fontSize，updateTextList后生效，效果+颜色+列表样式
        String captionString = "";
        //更新列表中的字幕内容
        for (int i = 0; i < captions.size(); i++) {
            String captionContent = ((CaptionXmlInfo)captions.get(i)).getText();
            boolean hasFixedPose = false;//临时使用字段
            float captionFontSize = ((CaptionXmlInfo)captions.get(i)).getFontSize();
            long captionClipStart = ((CaptionXmlInfo)captions.get(i)).getClipStart();
            // Each caption runs from its start stamp to the end of the source timeline; e.g.
            // duration 12000000 and start 3000 give 9000.
            long clipDuration = (duration / 1000) - captionClipStart;
            String text = Constants.CAPTION_START.replace("placeholder", TextUtils.htmlEncode(captionContent));//转义&<>"'
            // replaceAll treats its replacement as a pattern replacement, so a '$' or '\' in a
            // size, font family or color changes or breaks the output. The "placeholder" swap
            // above uses replace and takes the escaped text literally.
            text = text.replaceAll("height=\"60\"","height=\"" + captionFontSize + "\"");
            text = text.replaceAll("fontFamily=\"\"","fontFamily=\"" + fontFamilies.get(i) + "\"");
            text = text.replaceAll("color=\"1,1,1,1\"","color=\"" + fontColors.get(i) + "\"");
            text = text.replaceAll("clipStart=\"0\"","clipStart=\"" + captionClipStart + "\"");
            text = text.replaceAll("posX=\"0\"","posX=\"" + basePosX + "\""); //相对于基本左边界的距离
            text = text.replaceAll("clipDuration=\"3600000\"","clipDuration=\"" + clipDuration + "\"");//默认的持续时间是1h
            // styleIndexes are drawn again whenever setCaptionStyleList replaces captionStyles.
            int styleIndex = (int)styleIndexes.get(i);
            String captionStyleString = (String) captionStyles.get(styleIndex);//风格
            //设置底纹以及更改特效
            if(((CaptionXmlInfo)captions.get(i)).getEffects() != null){
                for(int k = 0; k < ((CaptionXmlInfo)captions.get(i)).getEffects().size(); k++){
                    // Anchors are written only for keyframed transitions; the fixed-pose branch
                    // ignores them.
                    float anchorX = ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getAnchorX();
                    float anchorY = ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getAnchorY();
                    //更新xml中句框的坐标信息
                    String scaleXmlItem = Constants.SCALE_PARAM_START;
                    String translationXXmlItem = Constants.TRANS_X_PARAM_START;
                    String translationYXmlItem = Constants.TRANS_Y_PARAM_START;
                    String rotationXmlItem = Constants.ROTATION_Z_PARAM_START;
                    String anchorXmlItem = Constants.SCALE_X_PARAM_START;
                    String anchorYXmlItem = Constants.SCALE_Y_PARAM_START;
                    //特效的设置
                    if(((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getType().equals(Constants.TRANSITION_EFFECT)){
                        //如果定义进行滑动和旋转
                        if(((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getRotationKeys() == null || ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationXKeys() == null || ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTransitionScaleKeys() == null ){
                            // A transition lacking rotation, X-translation or scale keys is
                            // skipped entirely.
                            continue;
                        }
                        // When isFixedPose() is false, every keyframe of each list is written and
                        // only the first key of each translation list gets a curve. Otherwise only
                        // the first value of each list is written as a fixed param, which needs
                        // non-empty lists.
                        if(!((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).isFixedPose()){
                            for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTransitionScaleKeys().size(); j++){
                                int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTransitionScaleKeys().get(j)).getTime();
                                float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTransitionScaleKeys().get(j)).getValue();
                                scaleXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"/>\n";
                            }
                            for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationXKeys().size(); j++){
                                int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationXKeys().get(j)).getTime();
                                float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationXKeys().get(j)).getValue();
                                String curveItem = "";
                                if(j == 0){
                                    curveItem = " curveMode=\"outCubic\" curvePeriod=\"0.5\" curveAmplitude=\"1\" curveOvershoot=\"1.7\"";
                                }
                                translationXXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"" + curveItem + "/>\n";
                            }
                            for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().size(); j++){
                                int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().get(j)).getTime();
                                float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().get(j)).getValue();
                                String curveItem = "";
                                if(j == 0){
                                    curveItem = " curveMode=\"inCubic\" curvePeriod=\"0.5\" curveAmplitude=\"1\" curveOvershoot=\"1.7\"";
                                }
                                translationYXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"" + curveItem + "/>\n";
                            }
                            for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getRotationKeys().size(); j++){
                                int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getRotationKeys().get(j)).getTime();
                                float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getRotationKeys().get(j)).getValue();
                                rotationXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"/>\n";
                            }
                            // The keyframed form replaces the scale-X and scale-Y openings with
                            // plain anchor params, so its only scale output is the transition
                            // scale keys.
                            anchorXmlItem = "<param name=\"anchorX\" value=\"" + anchorX + "\"/>";
                            anchorYXmlItem = "<param name=\"anchorY\" value=\"" + anchorY + "\"/>";
                            String positionString = Constants.EFFECT_START;
                            // The order of sections is anchors and rotation keys, then the
                            // X-translation, Y-translation and scale keys, each closed by
                            // Constants.PARAM_END.
                            positionString = positionString + anchorXmlItem + anchorYXmlItem + rotationXmlItem + Constants.PARAM_END + translationXXmlItem + Constants.PARAM_END + translationYXmlItem + Constants.PARAM_END + scaleXmlItem + Constants.PARAM_END + Constants.EFFECT_END;
                            text += positionString;
                        }else{
                            // A fixed pose writes rotationZ, transX and transY as constant params
                            // from the first key of each list, and hasFixedPose drops this
                            // caption's style; e.g. a slide-out built with flag true writes
                            // rotationZ -90 and its two coordinates as transX and transY.
                            hasFixedPose = true;
                            String rotationZXmlItem = "";
                            String transXmlItem = "";
                            String transYXmlItem = "";
                            String positionString = "";
                            rotationZXmlItem = "<param name=\"rotationZ\" value=\"" + ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getRotationKeys().get(0)).getValue() + "\"/>";
                            transXmlItem = "<param name=\"transX\" value=\"" + ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationXKeys().get(0)).getValue() + "\"/>";
                            transYXmlItem = "<param name=\"transY\" value=\"" + ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().get(0)).getValue() + "\"/>";
                            positionString = Constants.EFFECT_START + rotationZXmlItem + transXmlItem + transYXmlItem + Constants.EFFECT_END;
                            text += positionString;
                        }
                    }else if(((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getType().equals(Constants.SLIDE_SCALE_EFFECT)){
                        // Slide-scale effects come from applyLineEffects and carry Y-translation
                        // keys plus scale keys in the move-scale list.
                        if(((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys() == null)
                            continue;
                        // The anchor X is basePosX, the same value written as each caption's posX.
                        String anchorParam = "<param name=\"anchorX\" value=\"" + (this.basePosX) + "\"/>";
                        for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().size(); j++){
                            int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().get(j)).getTime();
                            float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getTranslationYKeys().get(j)).getValue();
                            translationYXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"/>\n";
                        }
                        // The same scale keys are written into both the scale-X and the scale-Y
                        // params, so the scaling is uniform; only the first key of each gets an
                        // inQuad curve.
                        for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().size(); j++){
                            String curveItem = "";
                            if(j == 0){
                                curveItem = " curveMode=\"inQuad\" curvePeriod=\"0.5\" curveAmplitude=\"1\" curveOvershoot=\"1.7\"";
                            }
                            int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().get(j)).getTime();
                            float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().get(j)).getValue();
                            anchorXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"" + curveItem + "/>\n";
                        }
                        for(int j = 0; j < ((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().size(); j++){
                            String curveItem = "";
                            if(j == 0){
                                curveItem = " curveMode=\"inQuad\" curvePeriod=\"0.5\" curveAmplitude=\"1\" curveOvershoot=\"1.7\"";
                            }
                            int timeStampItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().get(j)).getTime();
                            float positionItem = ((MapKeyAndValue)((EffectInfo)(((CaptionXmlInfo)captions.get(i)).getEffects().get(k))).getMoveScaleKeys().get(j)).getValue();
                            anchorYXmlItem += "\t\t\t\t<key time=\"" + timeStampItem + "\" value=\"" + positionItem + "\"" + curveItem + "/>\n";
                        }
                        String positionString = Constants.EFFECT_START;
                        positionString = positionString + anchorParam + translationYXmlItem + Constants.PARAM_END + anchorXmlItem + Constants.PARAM_END + anchorYXmlItem + Constants.PARAM_END + Constants.EFFECT_END;
                        text += positionString;
                    }

                }
            }
            if(hasFixedPose){//根据hasFixedPose判断
                captionStyleString = "";
            }
            captionString += (text + captionStyleString + Constants.CAPTION_END);
        }
        String captiontrack = Constants.CAPTION_TRACK_START;
        captiontrack += (captionString + Constants.CAPTION_TRACK_END);
        return captiontrack;
    }

    private void updateCaptionWidths() {
        //update every captionWidth
        float currentWidth = 1;
        NvsTimelineCaption caption = null;
        List<PointF> boundingRectangle = null;
        for (int i = 0; i < timelineCaptions.size(); i++) {
            caption = (NvsTimelineCaption) timelineCaptions.get(i);
            boundingRectangle = caption.getBoundingRectangleVertices();
            // Width is the X distance from the first to the fourth vertex of the caption's
            // bounding rectangle; it goes to the record with the same index, so timelineCaptions
            // has to line up with captions.
            currentWidth = boundingRectangle.get(3).x - boundingRectangle.get(0).x;
            ((CaptionXmlInfo) this.captions.get(i)).setWidth(currentWidth);
        }
    }

    /**
     * Each entry of each line's map becomes one jokeItem carrying that line's rotation flag, then
     * one CaptionXmlInfo is filled per jokeItem. The method only appends, so callers start from
     * cleared or fresh lists.
     */
    private void parseJokeItems(List stories) {
        //将笑话和旋转标记转换成Item信息
        int length = stories.size();
        for(int k = 0; k<length; k++){
            Map<Long,String> itemMap = (Map<Long, String>) stories.get(k);
            for(Map.Entry<Long, String> entry : itemMap.entrySet()){
                Map<Long, String> mapTmp = new HashMap<Long, String>();
                JokeCaptionJsonInfo jInfo = new JokeCaptionJsonInfo();
                jInfo.setStartStamp(entry.getKey().toString());
                jInfo.setText(entry.getValue());
                // rotationFlags is indexed by line, so it must hold at least as many entries as
                // there are lines.
                jInfo.setRotationFlag(rotationFlags.get(k).toString());
                jokeItems.add(jInfo);
            }
        }
        if(jokeItems == null || jokeItems.size() == 0){
            return;
        }
        int count = jokeItems.size();
        for(int j = 0; j < count; j++){
            // Pads fontColors with white until it matches the item count, leaving colors already
            // set in place.
            if(fontColors.size() != count){
                this.fontColors.add("1,1,1,1");
            }
            CaptionXmlInfo capinfo = new CaptionXmlInfo();
            this.fillCaptionInfo(capinfo,j);
            captions.add(capinfo);
        }
    }

    private void fillCaptionInfo(CaptionXmlInfo capinfo,int index) {//传入的是每一句话的大小、内容、时间戳和旋转标记
        //大小根据每句话的持续时间
        JokeCaptionJsonInfo jokeItem = (JokeCaptionJsonInfo)jokeItems.get(index);
        // The two factors of 50 cancel, so the size is the line duration divided by the text
        // length; e.g. 560 for an 8-character text gives 70, and shorter texts get larger sizes.
        float fontsize = 50 * ((float) ((Integer) lineDurations.get(index)).intValue() / (jokeItem.getText().length() * 50));
        // The start stamp must fit an int. It also becomes the clip start, which
        // applyTransitionEffect relies on when it times a line's own slide.
        int timestamp = Integer.parseInt(jokeItem.getStartStamp());
        capinfo.setText(((JokeCaptionJsonInfo)jokeItems.get(index)).getText());
        capinfo.setFontSize(fontsize);//随机大小
        capinfo.setClipStart(timestamp);
        // The remaining duration is the source duration over 1000 minus the stamp, stored as a
        // string.
        capinfo.setRemainingDuration(""+ ((duration / 1000) - timestamp));
        capinfo.setRotationFlag(((JokeCaptionJsonInfo)jokeItems.get(index)).getRotationFlag());
        capinfo.setFontFamily("");
    }

    /**
     * If caption lineNumber is flagged, it gets its own slide-out and slide-in. Then, for each
     * later line, it gets a slide-in when that line is flagged, or a Y-slide with scaling when it
     * isn't, timed from that line's stamp relative to this caption's clip start.
     */
    private void applyLineEffects(int lineNumber){
        //为当前行及其后各行标注进入和滑动特效
        currentLine = lineNumber;
        int lenOfCaptions = captions.size();
        // Flag "-1" selects flag true in applyTransitionEffect; "1", and any other value but "0",
        // selects false.
        if (!((CaptionXmlInfo)captions.get(currentLine)).getRotationFlag().equals("0")) {
            if(((CaptionXmlInfo)captions.get(currentLine)).getRotationFlag().equals("-1")){
                applyTransitionEffect(true, true, lineNumber);
            }else {
                applyTransitionEffect(true, false, lineNumber);
            }
        }
        for (int i = lineNumber; i < lenOfCaptions; i++) {
            // The last caption has no next line, so the body only handles lines lineNumber to
            // size-2.
            if (i + 1 == lenOfCaptions) {
                break;
            }
            if (!((CaptionXmlInfo)captions.get(i + 1)).getRotationFlag().equals("0")) {
                if(((CaptionXmlInfo)captions.get(i + 1)).getRotationFlag().equals("-1")){
                    applyTransitionEffect(false, true, i + 1);
                }else {
                    applyTransitionEffect(false, false, i + 1);
                }
            }else{
                //下一句不旋转时，为当前行添加滑动和缩放特效
                int moveDuration = 333;//滑动持续时间
                float nextLineWidth = 0;
                float lineWidth = 0;
                // Both heights are font sizes, of the next line and of line i, which is not always
                // lineNumber.
                float nextLineHeight = ((CaptionXmlInfo)captions.get(i+1)).getFontSize();
                float lineHeight = ((CaptionXmlInfo)captions.get(i)).getFontSize();
                float scale = 1;//缩放比例
                float yPos = 0;
                nextLineWidth = ((CaptionXmlInfo)captions.get(i + 1)).getWidth();
                lineWidth = ((CaptionXmlInfo)captions.get(i)).getWidth();
                // Key times are relative to this caption's clip start; e.g. next stamp 5000 and
                // clip start 2000 give keys at 3000 and 3333.
                int relativeStartTime = Integer.parseInt(((JokeCaptionJsonInfo)this.jokeItems.get(i+1)).getStartStamp()) - ((CaptionXmlInfo)captions.get(currentLine)).getClipStart();//相对时间
                ArrayList statementEffects = new ArrayList();//特效集合，待会加到字幕特效里面
                ArrayList moveCurveItems = new ArrayList();//Y轴滑动数组
                ArrayList scaleCurveItems = new ArrayList();//缩放数组
                // New effects are appended to the caption's existing list, so effects from earlier
                // lines stay in front.
                if(((CaptionXmlInfo)captions.get(currentLine)).getEffects() != null && ((CaptionXmlInfo)captions.get(currentLine)).getEffects().size() > 0){
                    statementEffects = ((CaptionXmlInfo)captions.get(currentLine)).getEffects();
                }
                for(int k = 0; k < 2; k++){
                    int startTime = 0;
                    if(k == 0){
                        yPos = 0;
                        scale = 1;

                        startTime = 0;
                    }else{
                        // The scale is 1.4 when line i is flagged "1" or the next line is no
                        // wider. Otherwise it is 0.8. Widths are compared as truncated ints.
                        if(((CaptionXmlInfo)captions.get(i)).getRotationFlag().equals("1")){
                            scale = 1.4f;
                        }else{
                            if((int)nextLineWidth <= (int)lineWidth){
                                scale = 1.4f;
                            }else{
                                scale = 0.8f;
                            }
                        }
                        // The Y target is half the next line's size plus half this line's scaled
                        // size plus a gap of 3; e.g. sizes 70 and 60 at scale 1.4 give 35 + 42 + 3
                        // = 80.
                        yPos = nextLineHeight/2 + lineHeight * scale/2 + 3;
                        startTime = moveDuration;
                    }
                    MapKeyAndValue moveCurveItem = new MapKeyAndValue();
                    moveCurveItem.setTime(relativeStartTime + startTime);
                    moveCurveItem.setValue(yPos);
                    moveCurveItems.add(moveCurveItem);

                    MapKeyAndValue scaleCurveItem = new MapKeyAndValue();
                    scaleCurveItem.setTime(relativeStartTime + startTime);
                    scaleCurveItem.setValue(scale);
                    scaleCurveItems.add(scaleCurveItem);
                }
                // Only the Y-translation and move-scale lists are set, and they are the only two
                // lists the slide-scale branch of buildDescXml reads.
                EffectInfo effectInfo = new EffectInfo();
                effectInfo.setTranslationYKeys(moveCurveItems);
                effectInfo.setTranslationXKeys(null);
                effectInfo.setRotationKeys(null);
                effectInfo.setTransitionScaleKeys(null);
                effectInfo.setMoveScaleKeys(null);
                effectInfo.setType(Constants.SLIDE_SCALE_EFFECT);
                effectInfo.setMoveScaleKeys(scaleCurveItems);
                statementEffects.add(effectInfo);
                ((CaptionXmlInfo)captions.get(currentLine)).setEffects(statementEffects);
            }
        }
    }

    /**
     * With out false, a slide-in is added to currentLine's caption, timed from lineNumber's stamp.
     * With out true, lineNumber's own caption gets a fixed-pose slide-out followed by a slide-in,
     * both timed from its own start. flag true comes from rotation flag -1.
     */
    private void applyTransitionEffect(Boolean out, boolean flag, int lineNumber){
        //字幕运动由上一条隐藏和当前描述控制
        if(lineNumber == 0 || lineNumber == captions.size()){
            return;
        }
        float startXCoordinate = 0;
        float endXCoordinate = 0;
        // lastHeight and currentHeight hold the previous and current measured widths; lastWidth
        // and currentWidth hold their font sizes.
        float lastHeight = ((CaptionXmlInfo)captions.get(lineNumber - 1)).getWidth();
        float currentHeight = ((CaptionXmlInfo)captions.get(lineNumber)).getWidth();
        float lastWidth = ((CaptionXmlInfo)captions.get(lineNumber - 1)).getFontSize();
        float currentWidth = ((CaptionXmlInfo)captions.get(lineNumber)).getFontSize();
        // With basePosX -270, current size 60 and previous size 70, flag true gives start -240 and
        // end -305; otherwise, with previous width 400 and current width 300, it gives start 100
        // and end -65.
        if(flag){
            startXCoordinate = basePosX + currentWidth/2;
            endXCoordinate = basePosX - lastWidth/2;
        }else{
            startXCoordinate = basePosX + currentWidth/2 + lastHeight - currentWidth;
            endXCoordinate = -currentHeight - basePosX -  lastWidth/2;
        }
        //为lineNumber设置字幕特效，如果没有else直接设置
        int introTime = Integer.parseInt(((JokeCaptionJsonInfo)this.jokeItems.get(lineNumber)).getStartStamp()) - ((CaptionXmlInfo)captions.get(currentLine)).getClipStart();//相对时间
        ArrayList statementEffects = new ArrayList();//特效标注
        if(!out){
            if(((CaptionXmlInfo)captions.get(currentLine)).getEffects() != null && ((CaptionXmlInfo)captions.get(currentLine)).getEffects().size() > 0){
                statementEffects = ((CaptionXmlInfo)captions.get(currentLine)).getEffects();//根据这句话设置特效
            }
            addSlideInEffect(statementEffects,startXCoordinate, endXCoordinate, introTime, flag);
            ((CaptionXmlInfo)captions.get(currentLine)).setEffects(statementEffects);
        }else{
            // Here the time is relative to the line's own clip start, which fillCaptionInfo set
            // from the same stamp, so it is 0: the slide-out key lands at -1 and the slide-in keys
            // at 0 and 200.
            introTime = Integer.parseInt(((JokeCaptionJsonInfo)this.jokeItems.get(lineNumber)).getStartStamp()) - ((CaptionXmlInfo)captions.get(lineNumber)).getClipStart();
            if(((CaptionXmlInfo)captions.get(lineNumber)).getEffects() != null && ((CaptionXmlInfo)captions.get(lineNumber)).getEffects().size() > 0){
                statementEffects = ((CaptionXmlInfo)captions.get(lineNumber)).getEffects();
            }
            // The slide-out is added first, so the fixed pose comes before the keyframes in this
            // caption's effect list and in the XML.
            addSlideOutEffect(statementEffects, startXCoordinate, endXCoordinate, introTime, flag);
            addSlideInEffect(statementEffects, startXCoordinate, endXCoordinate, introTime, flag);
            ((CaptionXmlInfo)captions.get(lineNumber)).setEffects(statementEffects);
        }
    }

    /**
     * Builds a keyframed transition with two keys 200 apart: rotation from 0 to 90 (flag true) or
     * -90, translation from 0,0 to minus the given coordinates, and scale held at 1, anchored at
     * the given coordinates. E.g. coordinates -240 and -305 at intro time 3000 give keys at 3000
     * and 3200 that move by 240 and 305 while turning to 90.
     */
    private static void addSlideInEffect(ArrayList statementEffects,float centerX, float centerY, int introTime, boolean flag) {
        ArrayList rotateCurveItems = new ArrayList();
        ArrayList xPositionCurveItems = new ArrayList();
        ArrayList yPositionCurveItems = new ArrayList();
        ArrayList scaleCurveItems = new ArrayList();
        float rotation = 0;
        float x = 0;
        float y = 0;
        float scale = 1;
        for(int i = 0; i < 2; i++){
            int keyOffset = 0;
            if(i == 0){
                rotation = 0;
                x = 0;
                y = 0;
                keyOffset = 0;
            }else{
                //flag为true则转到90度，反之-90度
                if(flag){
                    rotation = 90;
                }else{
                    rotation = -90;
                }
                x = -centerX;
                y = -centerY;
                keyOffset = 200;
            }
            MapKeyAndValue rotateCurveItem = new MapKeyAndValue();
            rotateCurveItem.setTime(introTime + keyOffset);
            rotateCurveItem.setValue(rotation);
            rotateCurveItems.add(rotateCurveItem);

            MapKeyAndValue xPositionCurveItem = new MapKeyAndValue();
            xPositionCurveItem.setTime(introTime + keyOffset);
            xPositionCurveItem.setValue(x);
            xPositionCurveItems.add(xPositionCurveItem);

            MapKeyAndValue yPositionCurveItem = new MapKeyAndValue();
            yPositionCurveItem.setTime(introTime + keyOffset);
            yPositionCurveItem.setValue(y);
            yPositionCurveItems.add(yPositionCurveItem);

            MapKeyAndValue scaleCurveItem = new MapKeyAndValue();
            scaleCurveItem.setTime(introTime + keyOffset);
            scaleCurveItem.setValue(scale);
            scaleCurveItems.add(scaleCurveItem);
        }
        EffectInfo statementEffect = new EffectInfo();
        statementEffect.setTranslationXKeys(xPositionCurveItems);
        statementEffect.setTranslationYKeys(yPositionCurveItems);
        statementEffect.setRotationKeys(rotateCurveItems);
        statementEffect.setTransitionScaleKeys(scaleCurveItems);
        statementEffect.setAnchorX(centerX);
        statementEffect.setAnchorY(centerY);
        statementEffect.setType(Constants.TRANSITION_EFFECT);
        statementEffect.setFixedPose(false);
        statementEffects.add(statementEffect);
    }

    /**
     * Builds a fixed-pose transition of a single key at startTime - 1, with rotation -90 for flag
     * true or 90 otherwise (opposite to the slide-in), translation equal to the given coordinates,
     * scale 1 and anchors at 0; buildDescXml writes only these first values, as constant params.
     */
    private static void addSlideOutEffect(ArrayList statementEffects, float centerX, float centerY, int startTime, boolean flag) {
        ArrayList rotateCurveItems = new ArrayList();
        ArrayList xPositionCurveItems = new ArrayList();
        ArrayList yPositionCurveItems = new ArrayList();
        ArrayList scaleCurveItems = new ArrayList();
        float rotation = 0;
        float x = 0;
        float y = 0;
        float scale = 1;

        if(flag){
            rotation = -90;
        }else{
            rotation = 90;
        }
        x = centerX;
        y = centerY;

        MapKeyAndValue rotateCurveItem = new MapKeyAndValue();
        rotateCurveItem.setTime(startTime - 1);
        rotateCurveItem.setValue(rotation);
        rotateCurveItems.add(rotateCurveItem);

        MapKeyAndValue xPositionCurveItem = new MapKeyAndValue();
        xPositionCurveItem.setTime(startTime - 1);
        xPositionCurveItem.setValue(x);
        xPositionCurveItems.add(xPositionCurveItem);

        MapKeyAndValue yPositionCurveItem = new MapKeyAndValue();
        yPositionCurveItem.setTime(startTime - 1);
        yPositionCurveItem.setValue(y);
        yPositionCurveItems.add(yPositionCurveItem);

        MapKeyAndValue scaleCurveItem = new MapKeyAndValue();
        scaleCurveItem.setTime(startTime - 1);
        scaleCurveItem.setValue(scale);
        scaleCurveItems.add(scaleCurveItem);

        EffectInfo statementEffect = new EffectInfo();
        statementEffect.setTranslationXKeys(xPositionCurveItems);
        statementEffect.setTranslationYKeys(yPositionCurveItems);
        statementEffect.setRotationKeys(rotateCurveItems);
        statementEffect.setTransitionScaleKeys(scaleCurveItems);
        statementEffect.setAnchorX(0);
        statementEffect.setAnchorY(0);
        statementEffect.setType(Constants.TRANSITION_EFFECT);
        statementEffect.setFixedPose(true);
        statementEffects.add(statementEffect);
    }

}
