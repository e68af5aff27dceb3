#!/usr/bin/env python3
"""Writes src/main/res/raw/nanshan_1.db, the app's bundled database (R.raw.nanshan_1).

Tables: authors and works (the columns model.Author and model.Work annotate), poems (model.Poem,
one extract of a work) and categories (model.Category: sort rows and subdivision rows).
Sort names must equal strings sort_N of res/values/strings.xml.
Run from the project root: python3 src/main/db/make_nanshan_db.py
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "res", "raw", "nanshan_1.db")

WIKI = "https://baike.baidu.com/item/"

# id, name, intro, dynasty, birth_year, death_year, baidu_wiki
AUTHORS = [
    ("a1", "李白", "李白，字太白，号青莲居士，唐代浪漫主义诗人，被后人誉为“诗仙”。", "唐", "701", "762",
     WIKI + "%E6%9D%8E%E7%99%BD"),
    ("a2", "杜甫", "杜甫，字子美，自号少陵野老，唐代现实主义诗人，被后人誉为“诗圣”。", "唐", "712", "770",
     WIKI + "%E6%9D%9C%E7%94%AB"),
    ("a3", "王维", "王维，字摩诘，唐代诗人、画家，诗多写山水田园，人称“诗佛”。", "唐", "701", "761", ""),
    ("a4", "孟浩然", "孟浩然，唐代山水田园诗人，与王维并称“王孟”。", "唐", "689", "740", ""),
    ("a5", "苏轼", "苏轼，字子瞻，号东坡居士，北宋文学家、书画家，豪放派词人的代表。", "宋", "1037", "1101", ""),
]

# id, author_id, title, content, kind_cn, annotation, translation, appreciation
WORKS = [
    ("w1", "a1", "静夜思", "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", "诗",
     "疑：好像。\n举头：抬头。",
     "明亮的月光洒在床前，好像地上泛起一层白霜。抬头望着明月，低头思念起故乡。",
     "全诗语言平白，写客中月夜思乡之情，一举一低之间，情思自然流露。"),
    ("w2", "a1", "黄鹤楼送孟浩然之广陵", "故人西辞黄鹤楼，烟花三月下扬州。\n孤帆远影碧空尽，唯见长江天际流。", "诗",
     "故人：老朋友，指孟浩然。\n烟花：形容春天繁花似锦的景色。",
     "老朋友在黄鹤楼向西辞别，在繁花如烟的三月去往扬州。孤帆的影子消失在碧空尽头，只见长江向天边奔流。",
     "诗人目送孤帆远去，以景结情，惜别之意尽在不言中。"),
    ("w3", "a1", "早发白帝城", "朝辞白帝彩云间，千里江陵一日还。\n两岸猿声啼不住，轻舟已过万重山。", "诗",
     "白帝：白帝城，在今重庆奉节。\n江陵：今湖北荆州。",
     "清晨辞别彩云间的白帝城，千里之外的江陵一天就能到达。两岸猿声不停啼叫，轻快的小船已驶过万重青山。",
     "全诗写舟行之速，洋溢着诗人遇赦后的轻快心情。"),
    ("w4", "a2", "春望", "国破山河在，城春草木深。\n感时花溅泪，恨别鸟惊心。\n烽火连三月，家书抵万金。\n白头搔更短，浑欲不胜簪。", "诗",
     "国：国都，指长安。\n烽火：战火。\n抵：值。",
     "国都沦陷，只有山河依旧，春天的城中草木茂盛。感伤时局，见花开也落泪；怨恨离别，闻鸟鸣也心惊。战火连绵数月，一封家书抵得上万两黄金。",
     "诗人由景生情，把国破之痛与思家之情融为一体，沉郁顿挫。"),
    ("w5", "a2", "绝句", "两个黄鹂鸣翠柳，一行白鹭上青天。\n窗含西岭千秋雪，门泊东吴万里船。", "诗",
     "西岭：西岭雪山。\n东吴：古代吴国的地域，今江苏一带。",
     "两只黄鹂在翠绿的柳树间鸣叫，一行白鹭飞上青天。窗外可见西岭的千年积雪，门前停泊着来自东吴的万里航船。",
     "四句各写一景，色彩明丽，动静相宜，画意盎然。"),
    ("w6", "a3", "送元二使安西", "渭城朝雨浥轻尘，客舍青青柳色新。\n劝君更尽一杯酒，西出阳关无故人。", "诗",
     "渭城：今陕西咸阳东北。\n浥：湿润。\n阳关：在今甘肃敦煌西南。",
     "渭城清晨的细雨打湿了轻尘，客舍旁的柳树青翠一新。劝你再喝一杯酒吧，向西出了阳关就再没有老朋友了。",
     "前两句写景，后两句劝酒，深情厚谊都在一杯酒中，后世谱为《阳关三叠》。"),
    ("w7", "a3", "山居秋暝", "空山新雨后，天气晚来秋。\n明月松间照，清泉石上流。\n竹喧归浣女，莲动下渔舟。\n随意春芳歇，王孙自可留。", "诗",
     "暝：日落时分。\n浣女：洗衣的女子。",
     "空旷的山中刚下过雨，傍晚的天气已有秋意。明月从松林间照下，清泉在山石上流淌。",
     "诗中有画，以自然之美寄托诗人高洁的情怀。"),
    ("w8", "a4", "春晓", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。", "诗",
     "晓：天刚亮。\n闻：听见。",
     "春夜酣睡，不知不觉天已亮了，到处都能听到鸟儿啼叫。想起夜里的风雨声，不知道吹落了多少花。",
     "诗人从听觉落笔，写出春晨的生机与惜春之情。"),
    ("w9", "a5", "水调歌头·明月几时有", ("明月几时有？把酒问青天。不知天上宫阙，今夕是何年。我欲乘风归去，又恐琼楼玉宇，高处不胜寒。起舞弄清影，何似在人间。\n"
     "转朱阁，低绮户，照无眠。不应有恨，何事长向别时圆？人有悲欢离合，月有阴晴圆缺，此事古难全。但愿人长久，千里共婵娟。"), "词",
     "宫阙：宫殿。\n婵娟：指月亮。",
     "明月从什么时候开始有的？我端着酒杯问青天。只愿亲人平安长久，相隔千里也能共赏这一轮明月。",
     "词作中秋望月怀人，由问月而入理，结句旷达，成为千古名句。"),
]

# Each sort: its name (a sort_N string), its key, and its subdivisions with the extracts filed
# there: subdivision name, work id, quote.
SORTS = [
    ("思乡", "sixiang", [
        ("月夜思乡", "w1", "举头望明月，低头思故乡。"),
        ("战乱家书", "w4", "烽火连三月，家书抵万金。"),
        ("中秋怀人", "w9", "但愿人长久，千里共婵娟。"),
    ]),
    ("送别", "songbie", [
        ("江楼送友", "w2", "孤帆远影碧空尽，唯见长江天际流。"),
        ("阳关送别", "w6", "劝君更尽一杯酒，西出阳关无故人。"),
    ]),
    ("山水", "shanshui", [
        ("江行", "w3", "两岸猿声啼不住，轻舟已过万重山。"),
        ("窗前远景", "w5", "两个黄鹂鸣翠柳，一行白鹭上青天。"),
        ("山居秋景", "w7", "明月松间照，清泉石上流。"),
    ]),
]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("PRAGMA page_size = 1024")
    db.executescript("""
        CREATE TABLE authors (id TEXT PRIMARY KEY, name TEXT, intro TEXT, dynasty TEXT,
            birth_year TEXT, death_year TEXT, baidu_wiki TEXT);
        CREATE TABLE works (id TEXT PRIMARY KEY, author TEXT, author_id TEXT, title TEXT,
            dynasty TEXT, content TEXT, kind_cn TEXT, annotation TEXT, translation TEXT,
            appreciation TEXT);
        CREATE TABLE poems (id TEXT, quote TEXT, author TEXT, title TEXT, sort_key TEXT,
            subdivision_name TEXT);
        CREATE TABLE categories (id TEXT, name TEXT, category_name TEXT, key TEXT, title TEXT,
            dynasty TEXT, author TEXT, content TEXT);
    """)
    authors = {}
    for row in AUTHORS:
        db.execute("INSERT INTO authors VALUES (?, ?, ?, ?, ?, ?, ?)", row)
        authors[row[0]] = row
    works = {}
    for (wid, aid, title, content, kind, annotation, translation, appreciation) in WORKS:
        author = authors[aid]
        works[wid] = (author[1], title, author[3], content)
        db.execute("INSERT INTO works VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                   (wid, author[1], aid, title, author[3], content, kind, annotation, translation,
                    appreciation))
    # Extracts in the order of the card stack: one of each sort in turn.
    extracts = []
    for (name, key, subdivisions) in SORTS:
        db.execute("INSERT INTO categories VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                   ("", name, "", key, "", "", "", ""))
        for i, (sub, wid, quote) in enumerate(subdivisions):
            author, title, dynasty, content = works[wid]
            db.execute("INSERT INTO categories VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                       (wid, sub, name, "", title, dynasty, author, content))
            extracts.append((i, wid, quote, author, title, key, sub))
    for (_, wid, quote, author, title, key, sub) in sorted(extracts, key=lambda e: e[0]):
        db.execute("INSERT INTO poems VALUES (?, ?, ?, ?, ?, ?)", (wid, quote, author, title, key, sub))
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
