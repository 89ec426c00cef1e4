/*
 * Holds a fixed country list as a single JSON text, for code that parses it rather than fetching
 * it. The root object carries "success", "statusCode" and an empty "message" beside a "countries"
 * array. That array is flat. Each country name is followed at once by the path of its flag image.
 */
package com.app.letsdiskussapp.Others;

/**
 * Has only the one static string and no methods, so readers must parse the JSON themselves.
 */
public class CountryJson {
    /**
     * Public and not final, so any code can reassign it. Pairs are read by index: 2k is a name and
     * 2k+1 is its flag. For example, index 0 is "Afghanistan" and index 1 is "/flag/af.png", while
     * 2 and 3 are "Aland Islands" and "/flag/ax.png". Adding or dropping a single string shifts
     * every later pair. Names such as "Korea, Republic of" contain commas, so the text must be
     * parsed as JSON rather than split on commas. Paths start with "/flag/" and have no host. Not
     * every path ends in .png, since the Bulgaria entry is "/flag/bg1.jpg".
     */
    public static String country="{\n" +
            "    \"success\": true,\n" +
            "    \"statusCode\": 200,\n" +
            "    \"message\": \"\",\n" +
            "    \"countries\": [\n" +
            "        \"Afghanistan\",\n" +
            "        \"/flag/af.png\",\n" +
            "        \"Aland Islands\",\n" +
            "        \"/flag/ax.png\",\n" +
            "        \"Albania\",\n" +
            "        \"/flag/al.png\",\n" +
            "        \"Algeria\",\n" +
            "        \"/flag/dz.png\",\n" +
            "        \"American Samoa\",\n" +
            "        \"/flag/as.png\",\n" +
            "        \"Andorra\",\n" +
            "        \"/flag/ad.png\",\n" +
            "        \"Angola\",\n" +
            "        \"/flag/ao.png\",\n" +
            "        \"Anguilla\",\n" +
            "        \"/flag/ai.png\",\n" +
            "        \"Antarctica\",\n" +
            "        \"/flag/aq.png\",\n" +
            "        \"Antigua and Barbuda\",\n" +
            "        \"/flag/ag.png\",\n" +
            "        \"Argentina\",\n" +
            "        \"/flag/ar.png\",\n" +
            "        \"Armenia\",\n" +
            "        \"/flag/am.png\",\n" +
            "        \"Aruba\",\n" +
            "        \"/flag/aw.png\",\n" +
            "        \"Australia\",\n" +
            "        \"/flag/au.png\",\n" +
            "        \"Austria\",\n" +
            "        \"/flag/at.png\",\n" +
            "        \"Azerbaijan\",\n" +
            "        \"/flag/az.png\",\n" +
            "        \"Bahamas\",\n" +
            "        \"/flag/bs.png\",\n" +
            "        \"Bahrain\",\n" +
            "        \"/flag/bh.png\",\n" +
            "        \"Bangladesh\",\n" +
            "        \"/flag/bd.png\",\n" +
            "        \"Barbados\",\n" +
            "        \"/flag/bb.png\",\n" +
            "        \"Belarus\",\n" +
            "        \"/flag/by.png\",\n" +
            "        \"Belgium\",\n" +
            "        \"/flag/be.png\",\n" +
            "        \"Belize\",\n" +
            "        \"/flag/bz.png\",\n" +
            "        \"Benin\",\n" +
            "        \"/flag/bj.png\",\n" +
            "        \"Bermuda\",\n" +
            "        \"/flag/bm.png\",\n" +
            "        \"Bhutan\",\n" +
            "        \"/flag/bt.png\",\n" +
            "        \"Bolivia, Plurinational State of\",\n" +
            "        \"/flag/bo.png\",\n" +
            "        \"Bonaire, Sint Eustatius and Saba\",\n" +
            "        \"/flag/bq.png\",\n" +
            "        \"Bosnia and Herzegovina\",\n" +
            "        \"/flag/ba.png\",\n" +
            "        \"Botswana\",\n" +
            "        \"/flag/bw.png\",\n" +
            "        \"Bouvet Island\",\n" +
            "        \"/flag/bv.png\",\n" +
            "        \"Brazil\",\n" +
            "        \"/flag/br.png\",\n" +
            "        \"British Indian Ocean Territory\",\n" +
            "        \"/flag/io.png\",\n" +
            "        \"Brunei Darussalam\",\n" +
            "        \"/flag/bn.png\",\n" +
            "        \"Bulgaria\",\n" +
            "        \"/flag/bg1.jpg\",\n" +
            "        \"Burkina Faso\",\n" +
            "        \"/flag/bf.png\",\n" +
            "        \"Burundi\",\n" +
            "        \"/flag/bi.png\",\n" +
            "        \"Cambodia\",\n" +
            "        \"/flag/kh.png\",\n" +
            "        \"Cameroon\",\n" +
            "        \"/flag/cm.png\",\n" +
            "        \"Canada\",\n" +
            "        \"/flag/ca.png\",\n" +
            "        \"Cape Verde\",\n" +
            "        \"/flag/cv.png\",\n" +
            "        \"Cayman Islands\",\n" +
            "        \"/flag/ky.png\",\n" +
            "        \"Central African Republic\",\n" +
            "        \"/flag/cf.png\",\n" +
            "        \"Chad\",\n" +
            "        \"/flag/td.png\",\n" +
            "        \"Chile\",\n" +
            "        \"/flag/cl.png\",\n" +
            "        \"China\",\n" +
            "        \"/flag/cn.png\",\n" +
            "        \"Christmas Island\",\n" +
            "        \"/flag/cx.png\",\n" +
            "        \"Cocos (Keeling) Islands\",\n" +
            "        \"/flag/cc.png\",\n" +
            "        \"Colombia\",\n" +
            "        \"/flag/co.png\",\n" +
            "        \"Comoros\",\n" +
            "        \"/flag/km.png\",\n" +
            "        \"Congo\",\n" +
            "        \"/flag/cg.png\",\n" +
            "        \"Congo, The Democratic Republic of the\",\n" +
            "        \"/flag/cd.png\",\n" +
            "        \"Cook Islands\",\n" +
            "        \"/flag/ck.png\",\n" +
            "        \"Costa Rica\",\n" +
            "        \"/flag/cr.png\",\n" +
            "        \"Cote d'Ivoire\",\n" +
            "        \"/flag/ci.png\",\n" +
            "        \"Croatia\",\n" +
            "        \"/flag/hr.png\",\n" +
            "        \"Cuba\",\n" +
            "        \"/flag/cu.png\",\n" +
            "        \"Curacao\",\n" +
            "        \"/flag/cw.png\",\n" +
            "        \"Cyprus\",\n" +
            "        \"/flag/cy.png\",\n" +
            "        \"Czech Republic\",\n" +
            "        \"/flag/cz.png\",\n" +
            "        \"Denmark\",\n" +
            "        \"/flag/dk.png\",\n" +
            "        \"Djibouti\",\n" +
            "        \"/flag/dj.png\",\n" +
            "        \"Dominica\",\n" +
            "        \"/flag/dm.png\",\n" +
            "        \"Dominican Republic\",\n" +
            "        \"/flag/do.png\",\n" +
            "        \"Ecuador\",\n" +
            "        \"/flag/ec.png\",\n" +
            "        \"Egypt\",\n" +
            "        \"/flag/eg.png\",\n" +
            "        \"El Salvador\",\n" +
            "        \"/flag/sv.png\",\n" +
            "        \"Equatorial Guinea\",\n" +
            "        \"/flag/gq.png\",\n" +
            "        \"Eritrea\",\n" +
            "        \"/flag/er.png\",\n" +
            "        \"Estonia\",\n" +
            "        \"/flag/ee.png\",\n" +
            "        \"Ethiopia\",\n" +
            "        \"/flag/et.png\",\n" +
            "        \"Falkland Islands (Malvinas)\",\n" +
            "        \"/flag/fk.png\",\n" +
            "        \"Faroe Islands\",\n" +
            "        \"/flag/fo.png\",\n" +
            "        \"Fiji\",\n" +
            "        \"/flag/fj.png\",\n" +
            "        \"Finland\",\n" +
            "        \"/flag/fi.png\",\n" +
            "        \"France\",\n" +
            "        \"/flag/fr.png\",\n" +
            "        \"French Guiana\",\n" +
            "        \"/flag/gf.png\",\n" +
            "        \"French Polynesia\",\n" +
            "        \"/flag/pf.png\",\n" +
            "        \"French Southern Territories\",\n" +
            "        \"/flag/tf.png\",\n" +
            "        \"Gabon\",\n" +
            "        \"/flag/ga.png\",\n" +
            "        \"Gambia\",\n" +
            "        \"/flag/gm.png\",\n" +
            "        \"Georgia\",\n" +
            "        \"/flag/ge.png\",\n" +
            "        \"Germany\",\n" +
            "        \"/flag/de.png\",\n" +
            "        \"Ghana\",\n" +
            "        \"/flag/gh.png\",\n" +
            "        \"Gibraltar\",\n" +
            "        \"/flag/gi.png\",\n" +
            "        \"Greece\",\n" +
            "        \"/flag/gr.png\",\n" +
            "        \"Greenland\",\n" +
            "        \"/flag/gl.png\",\n" +
            "        \"Grenada\",\n" +
            "        \"/flag/gd.png\",\n" +
            "        \"Guadeloupe\",\n" +
            "        \"/flag/gp.png\",\n" +
            "        \"Guam\",\n" +
            "        \"/flag/gu.png\",\n" +
            "        \"Guatemala\",\n" +
            "        \"/flag/gt.png\",\n" +
            "        \"Guernsey\",\n" +
            "        \"/flag/gg.png\",\n" +
            "        \"Guinea\",\n" +
            "        \"/flag/gn.png\",\n" +
            "        \"Guinea-Bissau\",\n" +
            "        \"/flag/gw.png\",\n" +
            "        \"Guyana\",\n" +
            "        \"/flag/gy.png\",\n" +
            "        \"Haiti\",\n" +
            "        \"/flag/ht.png\",\n" +
            "        \"Heard Island and McDonald Islands\",\n" +
            "        \"/flag/hm.png\",\n" +
            "        \"Holy See (Vatican City State)\",\n" +
            "        \"/flag/va.png\",\n" +
            "        \"Honduras\",\n" +
            "        \"/flag/hn.png\",\n" +
            "        \"Hong Kong\",\n" +
            "        \"/flag/hk.png\",\n" +
            "        \"Hungary\",\n" +
            "        \"/flag/hu.png\",\n" +
            "        \"Iceland\",\n" +
            "        \"/flag/is.png\",\n" +
            "        \"India\",\n" +
            "        \"/flag/in.png\",\n" +
            "        \"Indonesia\",\n" +
            "        \"/flag/id.png\",\n" +
            "        \"Iran, Islamic Republic of\",\n" +
            "        \"/flag/ir.png\",\n" +
            "        \"Iraq\",\n" +
            "        \"/flag/iq.png\",\n" +
            "        \"Ireland\",\n" +
            "        \"/flag/ie.png\",\n" +
            "        \"Isle of Man\",\n" +
            "        \"/flag/im.png\",\n" +
            "        \"Israel\",\n" +
            "        \"/flag/il.png\",\n" +
            "        \"Italy\",\n" +
            "        \"/flag/it.png\",\n" +
            "        \"Jamaica\",\n" +
            "        \"/flag/jm.png\",\n" +
            "        \"Japan\",\n" +
            "        \"/flag/jp.png\",\n" +
            "        \"Jersey\",\n" +
            "        \"/flag/je.png\",\n" +
            "        \"Jordan\",\n" +
            "        \"/flag/jo.png\",\n" +
            "        \"Kazakhstan\",\n" +
            "        \"/flag/kz.png\",\n" +
            "        \"Kenya\",\n" +
            "        \"/flag/ke.png\",\n" +
            "        \"Kiribati\",\n" +
            "        \"/flag/ki.png\",\n" +
            "        \"Korea, Democratic People's Republic of\",\n" +
            "        \"/flag/kp.png\",\n" +
            "        \"Korea, Republic of\",\n" +
            "        \"/flag/kr.png\",\n" +
            "        \"Kuwait\",\n" +
            "        \"/flag/kw.png\",\n" +
            "        \"Kyrgyzstan\",\n" +
            "        \"/flag/kg.png\",\n" +
            "        \"Lao People's Democratic Republic\",\n" +
            "        \"/flag/la.png\",\n" +
            "        \"Latvia\",\n" +
            "        \"/flag/lv.png\",\n" +
            "        \"Lebanon\",\n" +
            "        \"/flag/lb.png\",\n" +
            "        \"Lesotho\",\n" +
            "        \"/flag/ls.png\",\n" +
            "        \"Liberia\",\n" +
            "        \"/flag/lr.png\",\n" +
            "        \"Libyan Arab Jamahiriya\",\n" +
            "        \"/flag/ly.png\",\n" +
            "        \"Liechtenstein\",\n" +
            "        \"/flag/li.png\",\n" +
            "        \"Lithuania\",\n" +
            "        \"/flag/lt.png\",\n" +
            "        \"Luxembourg\",\n" +
            "        \"/flag/lu.png\",\n" +
            "        \"Macao\",\n" +
            "        \"/flag/mo.png\",\n" +
            "        \"Macedonia, The former Yugoslav Republic of\",\n" +
            "        \"/flag/mk.png\",\n" +
            "        \"Madagascar\",\n" +
            "        \"/flag/mg.png\",\n" +
            "        \"Malawi\",\n" +
            "        \"/flag/mw.png\",\n" +
            "        \"Malaysia\",\n" +
            "        \"/flag/my.png\",\n" +
            "        \"Maldives\",\n" +
            "        \"/flag/mv.png\",\n" +
            "        \"Mali\",\n" +
            "        \"/flag/ml.png\",\n" +
            "        \"Malta\",\n" +
            "        \"/flag/mt.png\",\n" +
            "        \"Marshall Islands\",\n" +
            "        \"/flag/mh.png\",\n" +
            "        \"Martinique\",\n" +
            "        \"/flag/mq.png\",\n" +
            "        \"Mauritania\",\n" +
            "        \"/flag/mr.png\",\n" +
            "        \"Mauritius\",\n" +
            "        \"/flag/mu.png\",\n" +
            "        \"Mayotte\",\n" +
            "        \"/flag/yt.png\",\n" +
            "        \"Mexico\",\n" +
            "        \"/flag/mx.png\",\n" +
            "        \"Micronesia, Federated States of\",\n" +
            "        \"/flag/fm.png\",\n" +
            "        \"Moldova, Republic of\",\n" +
            "        \"/flag/md.png\",\n" +
            "        \"Monaco\",\n" +
            "        \"/flag/mc.png\",\n" +
            "        \"Mongolia\",\n" +
            "        \"/flag/mn.png\",\n" +
            "        \"Montenegro\",\n" +
            "        \"/flag/me.png\",\n" +
            "        \"Montserrat\",\n" +
            "        \"/flag/ms.png\",\n" +
            "        \"Morocco\",\n" +
            "        \"/flag/ma.png\",\n" +
            "        \"Mozambique\",\n" +
            "        \"/flag/mz.png\",\n" +
            "        \"Myanmar\",\n" +
            "        \"/flag/mm.png\",\n" +
            "        \"Namibia\",\n" +
            "        \"/flag/na.png\",\n" +
            "        \"Nauru\",\n" +
            "        \"/flag/nr.png\",\n" +
            "        \"Nepal\",\n" +
            "        \"/flag/np.png\",\n" +
            "        \"Netherlands\",\n" +
            "        \"/flag/nl.png\",\n" +
            "        \"New Caledonia\",\n" +
            "        \"/flag/nc.png\",\n" +
            "        \"New Zealand\",\n" +
            "        \"/flag/nz.png\",\n" +
            "        \"Nicaragua\",\n" +
            "        \"/flag/ni.png\",\n" +
            "        \"Niger\",\n" +
            "        \"/flag/ne.png\",\n" +
            "        \"Nigeria\",\n" +
            "        \"/flag/ng.png\",\n" +
            "        \"Niue\",\n" +
            "        \"/flag/nu.png\",\n" +
            "        \"Norfolk Island\",\n" +
            "        \"/flag/nf.png\",\n" +
            "        \"Northern Mariana Islands\",\n" +
            "        \"/flag/mp.png\",\n" +
            "        \"Norway\",\n" +
            "        \"/flag/no.png\",\n" +
            "        \"Oman\",\n" +
            "        \"/flag/om.png\",\n" +
            "        \"Pakistan\",\n" +
            "        \"/flag/pk.png\",\n" +
            "        \"Palau\",\n" +
            "        \"/flag/pw.png\",\n" +
            "        \"Palestinian Territory, Occupied\",\n" +
            "        \"/flag/ps.png\",\n" +
            "        \"Panama\",\n" +
            "        \"/flag/pa.png\",\n" +
            "        \"Papua New Guinea\",\n" +
            "        \"/flag/pg.png\",\n" +
            "        \"Paraguay\",\n" +
            "        \"/flag/py.png\",\n" +
            "        \"Peru\",\n" +
            "        \"/flag/pe.png\",\n" +
            "        \"Philippines\",\n" +
            "        \"/flag/ph.png\",\n" +
            "        \"Pitcairn\",\n" +
            "        \"/flag/pn.png\",\n" +
            "        \"Poland\",\n" +
            "        \"/flag/pl.png\",\n" +
            "        \"Portugal\",\n" +
            "        \"/flag/pt.png\",\n" +
            "        \"Puerto Rico\",\n" +
            "        \"/flag/pr.png\",\n" +
            "        \"Qatar\",\n" +
            "        \"/flag/qa.png\",\n" +
            "        \"Reunion\",\n" +
            "        \"/flag/re.png\",\n" +
            "        \"Romania\",\n" +
            "        \"/flag/ro.png\",\n" +
            "        \"Russian Federation\",\n" +
            "        \"/flag/ru.png\",\n" +
            "        \"Rwanda\",\n" +
            "        \"/flag/rw.png\",\n" +
            "        \"Saint Barthelemy\",\n" +
            "        \"/flag/bl.png\",\n" +
            "        \"Saint Helena, Ascension and Tristan Da Cunha\",\n" +
            "        \"/flag/sh.png\",\n" +
            "        \"Saint Kitts and Nevis\",\n" +
            "        \"/flag/kn.png\",\n" +
            "        \"Saint Lucia\",\n" +
            "        \"/flag/lc.png\",\n" +
            "        \"Saint Martin (French Part)\",\n" +
            "        \"/flag/mf.png\",\n" +
            "        \"Saint Pierre and Miquelon\",\n" +
            "        \"/flag/pm.png\",\n" +
            "        \"Saint Vincent and The Grenadines\",\n" +
            "        \"/flag/vc.png\",\n" +
            "        \"Samoa\",\n" +
            "        \"/flag/ws.png\",\n" +
            "        \"San Marino\",\n" +
            "        \"/flag/sm.png\",\n" +
            "        \"Sao Tome and Principe\",\n" +
            "        \"/flag/st.png\",\n" +
            "        \"Saudi Arabia\",\n" +
            "        \"/flag/sa.png\",\n" +
            "        \"Senegal\",\n" +
            "        \"/flag/sn.png\",\n" +
            "        \"Serbia\",\n" +
            "        \"/flag/rs.png\",\n" +
            "        \"Seychelles\",\n" +
            "        \"/flag/sc.png\",\n" +
            "        \"Sierra Leone\",\n" +
            "        \"/flag/sl.png\",\n" +
            "        \"Singapore\",\n" +
            "        \"/flag/sg.png\",\n" +
            "        \"Sint Maarten (Dutch Part)\",\n" +
            "        \"/flag/sx.png\",\n" +
            "        \"Slovakia\",\n" +
            "        \"/flag/sk.png\",\n" +
            "        \"Slovenia\",\n" +
            "        \"/flag/si.png\",\n" +
            "        \"Solomon Islands\",\n" +
            "        \"/flag/sb.png\",\n" +
            "        \"Somalia\",\n" +
            "        \"/flag/so.png\",\n" +
            "        \"South Africa\",\n" +
            "        \"/flag/za.png\",\n" +
            "        \"South Georgia and The South Sandwich Islands\",\n" +
            "        \"/flag/gs.png\",\n" +
            "        \"South Sudan\",\n" +
            "        \"/flag/ss.png\",\n" +
            "        \"Spain\",\n" +
            "        \"/flag/es.png\",\n" +
            "        \"Sri Lanka\",\n" +
            "        \"/flag/lk.png\",\n" +
            "        \"Sudan\",\n" +
            "        \"/flag/sd.png\",\n" +
            "        \"Suriname\",\n" +
            "        \"/flag/sr.png\",\n" +
            "        \"Svalbard and Jan Mayen\",\n" +
            "        \"/flag/sj.png\",\n" +
            "        \"Swaziland\",\n" +
            "        \"/flag/sz.png\",\n" +
            "        \"Sweden\",\n" +
            "        \"/flag/se.png\",\n" +
            "        \"Switzerland\",\n" +
            "        \"/flag/ch.png\",\n" +
            "        \"Syrian Arab Republic\",\n" +
            "        \"/flag/sy.png\",\n" +
            "        \"Taiwan, Province of China\",\n" +
            "        \"/flag/tw.png\",\n" +
            "        \"Tajikistan\",\n" +
            "        \"/flag/tj.png\",\n" +
            "        \"Tanzania, United Republic of\",\n" +
            "        \"/flag/tz.png\",\n" +
            "        \"Thailand\",\n" +
            "        \"/flag/th.png\",\n" +
            "        \"Timor-Leste\",\n" +
            "        \"/flag/tl.png\",\n" +
            "        \"Togo\",\n" +
            "        \"/flag/tg.png\",\n" +
            "        \"Tokelau\",\n" +
            "        \"/flag/tk.png\",\n" +
            "        \"Tonga\",\n" +
            "        \"/flag/to.png\",\n" +
            "        \"Trinidad and Tobago\",\n" +
            "        \"/flag/tt.png\",\n" +
            "        \"Tunisia\",\n" +
            "        \"/flag/tn.png\",\n" +
            "        \"Turkey\",\n" +
            "        \"/flag/tr.png\",\n" +
            "        \"Turkmenistan\",\n" +
            "        \"/flag/tm.png\",\n" +
            "        \"Turks and Caicos Islands\",\n" +
            "        \"/flag/tc.png\",\n" +
            "        \"Tuvalu\",\n" +
            "        \"/flag/tv.png\",\n" +
            "        \"Uganda\",\n" +
            "        \"/flag/ug.png\",\n" +
            "        \"Ukraine\",\n" +
            "        \"/flag/ua.png\",\n" +
            "        \"United Arab Emirates\",\n" +
            "        \"/flag/ae.png\",\n" +
            "        \"United Kingdom\",\n" +
            "        \"/flag/gb.png\",\n" +
            "        \"United States\",\n" +
            "        \"/flag/us.png\",\n" +
            "        \"United States Minor Outlying Islands\",\n" +
            "        \"/flag/um.png\",\n" +
            "        \"Uruguay\",\n" +
            "        \"/flag/uy.png\",\n" +
            "        \"Uzbekistan\",\n" +
            "        \"/flag/uz.png\",\n" +
            "        \"Vanuatu\",\n" +
            "        \"/flag/vu.png\",\n" +
            "        \"Venezuela, Bolivarian Republic of\",\n" +
            "        \"/flag/ve.png\",\n" +
            "        \"Viet Nam\",\n" +
            "        \"/flag/vn.png\",\n" +
            "        \"Virgin Islands, British\",\n" +
            "        \"/flag/vg.png\",\n" +
            "        \"Virgin Islands, U.S.\",\n" +
            "        \"/flag/vi.png\",\n" +
            "        \"Wallis and Futuna\",\n" +
            "        \"/flag/wf.png\",\n" +
            "        \"Western Sahara\",\n" +
            "        \"/flag/eh.png\",\n" +
            "        \"Yemen\",\n" +
            "        \"/flag/ye.png\",\n" +
            "        \"Zambia\",\n" +
            "        \"/flag/zm.png\",\n" +
            "        \"Zimbabwe\",\n" +
            "        \"/flag/zw.png\"\n" +
            "    ]\n" +
            "}";
}
