/*
 * Builds a SpannableString for a TextView in which a leading #topic# and the rest of the text each
 * get their own ClickableSpan. It also turns on link movement so the spans receive taps, and isTop
 * decides whether the topic is shown at all.
 */
package com.brirenia.itennis.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * 标签工具类
 */
public class TextViewUtils {

	public static void setKeyWordClickable(TextView textView,String topic,String content,ClickableSpan cs,ClickableSpan otherCs){
		 StringBuffer sb = new StringBuffer();
		 // Without a valid topic, the topic is dropped and the whole content gets otherCs.
		 // Example: topic "#tennis#" and content "hi" give spans covering 0–8 and 8–10.
		 if(isTop(topic)){
			 sb.append(topic).append(content);
			 SpannableString ss = new SpannableString(sb.toString());
			 setClickTextView(textView,ss,0,topic.length(),cs);
			 setClickTextView(textView,ss,topic.length(),sb.length(),otherCs);
		 }else{
			 SpannableString ss = new SpannableString(content);
			 setClickTextView(textView,ss,0,content.length(),otherCs);
		 }
	}
	
	/**
	 * Each call sets the text and movement method again. setKeyWordClickable calls it twice on the
	 * same SpannableString, so after the second call both spans are present.
	 */
	public static void setClickTextView(TextView textView,SpannableString ss,int start,int end,ClickableSpan cs){
		ss.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	public static boolean isTop(String str){
		boolean flag = false;
		if(!TextUtils.isEmpty(str)){
			// The length check rejects a lone "#", which both starts and ends with "#"; "##"
			// passes.
			if(str.startsWith("#") && str.endsWith("#") && str.length() >= 2){
				flag = true;
			}
		}
		return flag;
	}
}
