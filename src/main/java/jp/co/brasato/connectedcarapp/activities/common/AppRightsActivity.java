/*
 * Shows the app version and a fixed set of third-party license notices. The version text joins the
 * package's version name and version code, using the newer long version code API on Android P and
 * above. The notices are one inline HTML string rendered in a WebView.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;

/**
 * アプリ権利画面クラス
 */
public class AppRightsActivity extends BaseActivity {

    /**
     * Everything is built once in onCreate; the screen has no other behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面とタイトルバーの初期化
        setActivityLayout(R.layout.activity_common_app_rights, R.string.activity_app_rights_text_title, true, true);

        /*
         * アプリバージョン取得処理
         * Build.VERSION_CODES.P以降で推奨されるAPIを優先的に使用している
         */
        try {
            // Flags 0 asks the package manager for basic package info about this app only.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Builds "Ver." + versionName + "." + versionCode; for example, versionName "1.2" with
            // code 5 gives "Ver.1.2.5". On P and above, getLongVersionCode is cast to int; below
            // P, the deprecated int field is read.
            String versionStr = "Ver." + packageInfo.versionName + "."
                    +(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) packageInfo.getLongVersionCode():packageInfo.versionCode);

            // アプリバージョンの表示
            TextView versionText = findViewById(R.id.activity_app_rights_text_version_text);
            // Only reached if the package lookup succeeded.
            versionText.setText(versionStr);

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is printed and the version text keeps its
            // layout default.
            e.printStackTrace();
        }

        // WebView from the layout that shows the license text below the version.
        WebView wv = findViewById(R.id.activity_app_rights_web_view);

        // The notices are wrapped in a white font tag so the text stands out on the black
        // background set below. Literal newlines inside the string do not break lines in HTML, so
        // breaks come from the br, p and list tags. The entities and escaped Unicode characters
        // render as symbols.
        String html = "<font color='white'>" +
                "<p>Licensed under the Apache License, Version 2.0 (the \"License\");\n" +
                "you may not use this file except in compliance with the License.\n" +
                "You may obtain a copy of the License at<br><br>\n" +
                "http://www.apache.org/licenses/LICENSE-2.0<br><br>\n" +
                "Unless required by applicable law or agreed to in writing, software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.<br>\n" +
                "See the License for the specific language governing permissions and limitations under the License.<br><br><br>\n" +
                "\n\n" +
                "SQLCipher<br>" +
                "Copyright (c) 2008-2020 Zetetic LLC<br>\n" +
                "All rights reserved.<br>\n" +
                "<br>\n" +
                "Redistribution and use in source and binary forms, with or without modification, are permitted provided that the following conditions are met:<br>\n" +
                "    * Redistributions of source code must retain the above copyright       notice, this list of conditions and the following disclaimer.<br>\n" +
                "    * Redistributions in binary form must reproduce the above copyright       notice, this list of conditions and the following disclaimer in the       documentation and/or other materials provided with the distribution.<br>\n" +
                "    * Neither the name of the ZETETIC LLC nor the       names of its contributors may be used to endorse or promote products       derived from this software without specific prior written permission.<br>\n" +
                "\n" +
                "<br>THIS SOFTWARE IS PROVIDED BY ZETETIC LLC ''AS IS'' AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL ZETETIC LLC BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE." +
                "<br><br><br>" +
                "International Components for Unicode<br>" +
                "<blockquote>            <h1>Unicode\u00ae Copyright and Terms of Use</h1>                        <p>For the general privacy policy governing access to this site, see             the&nbsp;            <a href=\"http://www.unicode.org/policies/privacy_policy.html\">            Unicode Privacy Policy</a>.</p>                        <ol type=\"A\">              " +
                "<li><u><a name=\"1\"></a>Unicode Copyright</u>              <ol>                <li>Copyright \u00a9 1991-2021 Unicode, Inc. All rights reserved.</li>              </ol>              </li>              " +
                "<li><u><a name=\"6\"></a>Definitions</u><pre>Unicode Data Files (\"DATA FILES\") include all data files under the directories:https://www.unicode.org/Public/https://www.unicode.org/reports/https://www.unicode.org/ivd/data/Unicode Data Files do not include PDF online code charts under the directory:https://www.unicode.org/Public/Unicode Software (\"SOFTWARE\") includes any source code published in the Unicode Standardor any source code or compiled code under the directories:https://www.unicode.org/Public/PROGRAMS/https://www.unicode.org/Public/cldr/http://site.icu-project.org/download/</pre>              </li>              " +
                "<li><u><a name=\"8\"></a>Terms of Use</u>              <ol>                <li>Certain documents and files on this website contain a legend                 indicating that &quot;Modification is permitted.&quot; Any person is                 hereby authorized, without fee, to modify such documents and                 files to create derivative works conforming to the Unicode\u00ae                 Standard, subject to Terms and Conditions herein.</li>                <li>Any person is hereby authorized, without fee, to view, use,                 reproduce, and distribute all documents and files, subject to the Terms and Conditions                 herein.</li>                <li>Further specifications of rights and restrictions pertaining                 to the use of the Unicode DATA FILES and SOFTWARE can be found in the                <a href=\"https://www.unicode.org/license.html\">Unicode Data Files and Software License</a>.</li>                <li>Each version of the Unicode Standard has further                 specifications of rights and restrictions of use. For the book                 editions (Unicode 5.0 and earlier), these are found on the back                 of the\t\t\t\t<a href=\"http://www.unicode.org/versions/Unicode5.0.0/Title.pdf\">title page</a>.</li>                <li>                 The Unicode PDF <a href=\"https://www.unicode.org/charts/\">online code charts</a> carry specific restrictions. Those restrictions are incorporated as the                first page of each PDF code chart.</li>                <li>All other files, including online documentation of the core specification for Unicode 6.0 and later, are covered under these general Terms of Use.</li>                <li>No license is granted to &quot;mirror&quot; the Unicode website where                 a fee is charged for access to the &quot;mirror&quot; site.</li>                <li>Modification is not permitted with respect to this document.                 All copies of this document must be verbatim.</li>              </ol>              </li>              " +
                "<li><u><a name=\"2\"></a>Restricted Rights Legend</u>               <ol>                <li>Any technical               data or software which is licensed to the United States of               America, its agencies and/or instrumentalities under this               Agreement is commercial technical data or commercial computer               software developed exclusively at private expense as defined in               FAR&nbsp;2.101, or DFARS 252.227-7014 (June 1995), as applicable. For               technical data, use, duplication, or disclosure by the Government               is subject to restrictions as set forth in DFARS 202.227-7015               Technical Data, Commercial and Items (Nov 1995) and this               Agreement. For Software, in accordance with FAR 12-212 or DFARS               227-7202, as applicable, use, duplication or disclosure by the               Government is subject to the restrictions set forth in this               Agreement.</li>              </ol>              </li>              " +
                "<li><u><a name=\"3\"></a>Warranties and Disclaimers</u>              <ol>                <li>This publication and/or website may include technical or                 typographical errors or other inaccuracies. Changes are                 periodically added to the information herein; these changes will                 be incorporated in new editions of the publication and/or                 website. Unicode, Inc. may make improvements and/or changes in the                 product(s) and/or program(s) described in this publication                 and/or website at any time.</li>                <li>If this file has been purchased on magnetic or optical media                 from Unicode, Inc. the sole and exclusive remedy for any claim                 will be exchange of the defective media within ninety (90) days                 of original purchase.</li>                <li>EXCEPT AS PROVIDED IN SECTION&nbsp;E.2, THIS PUBLICATION AND/OR                 SOFTWARE IS PROVIDED &quot;AS IS&quot; WITHOUT WARRANTY OF ANY KIND EITHER                 EXPRESS, IMPLIED, OR STATUTORY, INCLUDING, BUT NOT LIMITED TO,                 ANY WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR                 PURPOSE, OR NON-INFRINGEMENT. UNICODE, INC. AND ITS LICENSORS ASSUME                 NO RESPONSIBILITY FOR ERRORS OR OMISSIONS IN THIS PUBLICATION                 AND/OR SOFTWARE OR OTHER DOCUMENTS WHICH ARE REFERENCED BY OR                 LINKED TO THIS PUBLICATION OR THE UNICODE WEBSITE.</li>              </ol>              </li>              " +
                "<li><u><a name=\"4\"></a>Waiver of Damages</u>               <ol>                <li>In no event shall               Unicode, Inc. or its licensors be liable for any special, incidental,               indirect or consequential damages of any kind, or any damages               whatsoever, whether or not Unicode, Inc. was advised of the possibility               of the damage, including, without limitation, those resulting from               the following: loss of use, data or profits, in connection with               the use, modification or distribution of this information or its               derivatives.</li>              </ol>              </li>              " +
                "<li><u><a name=\"5\"></a>Trademarks &amp; Logos</u>                <ol>                <li>The Unicode Word Mark and the Unicode Logo are trademarks of Unicode, Inc.  \u201cThe Unicode Consortium\u201d and \u201cUnicode, Inc.\u201d are trade names of Unicode, Inc.  Use of the information and materials found on this website indicates your acknowledgement of Unicode, Inc.\u2019s exclusive worldwide rights in the Unicode Word Mark, the Unicode Logo, and the Unicode trade names.</li><li><a href=\"http://www.unicode.org/policies/logo_policy.html\">The Unicode Consortium Name and Trademark Usage Policy</a> (\u201cTrademark Policy\u201d) are incorporated herein by reference and you agree to abide by the provisions of the Trademark Policy, which may be changed from time to time in the sole discretion of Unicode, Inc.</li><li>All third party trademarks referenced herein are the property of their respective owners.</li>              </ol>              </li>              " +
                "<li><u><a name=\"7\"></a>Miscellaneous</u>              <ol>                <li><u>Jurisdiction and Venue</u>. This website is operated from \t\t\t\ta location in the State of California, United States of America. \t\t\t\tUnicode, Inc. makes no representation that the materials are \t\t\t\tappropriate for use in other locations. If you access this \t\t\t\twebsite from other locations, you are responsible for compliance \t\t\t\twith local laws. This Agreement, all use of this website and any \t\t\t\tclaims and damages resulting from use of this website are governed \t\t\t\tsolely by the laws of the State of California without regard to \t\t\t\tany principles which would apply the laws of a different \t\t\t\tjurisdiction. The user agrees that any disputes regarding this \t\t\t\twebsite shall be resolved solely in the courts located in Santa \t\t\t\tClara County, California. The user agrees said courts have \t\t\t\tpersonal jurisdiction and agree to waive any right to transfer \t\t\t\tthe dispute to any other forum.</li>                <li><u>Modification by Unicode, Inc.</u> Unicode, Inc. shall have the right                 to modify this Agreement at any time by posting it to this website.                 The user may not assign any part of this Agreement without                 Unicode, Inc.\u2019s prior written consent.</li>                <li><u>Taxes.</u> The user agrees to pay any taxes arising from                 access to this website or use of the information herein, except                 for those based on Unicode\u2019s net income.</li>                <li><u>Severability</u>.&nbsp; If any provision of this                 Agreement is declared invalid or unenforceable, the remaining                 provisions of this Agreement shall remain in effect.</li>                <li><u>Entire Agreement</u>. This Agreement constitutes the                 entire agreement between the parties.&nbsp;</li>              </ol>              </li>            </ol>" +
                "</blockquote>" +
                "</p></font>";

        // Black background set before loading so the white text is readable.
        wv.setBackgroundColor(Color.BLACK);
        // Loaded as inline UTF-8 HTML with a null base URL, so only the absolute links in the
        // markup point anywhere.
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
