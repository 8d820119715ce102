CREATE TABLE version (id INTEGER PRIMARY KEY, version_code INTEGER, version_name TEXT, price TEXT, act_code TEXT, is_active TEXT, mobile TEXT, app_name TEXT, app_id TEXT, token TEXT);
CREATE TABLE app_contents (id INTEGER PRIMARY KEY, title TEXT, text TEXT, category TEXT, poet TEXT, image TEXT, date TEXT, visits TEXT, link TEXT, sabk TEXT, state TEXT);
CREATE TABLE fav (id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER);
INSERT INTO version VALUES (1, 1, '1.0', '50000', '', '0', '', 'کتاب اشک مشک', '27', '');
INSERT INTO app_contents VALUES (1, 'باران اشک', 'ای دل ببار امشب که باران آمده\nاز کوچه‌ها بوی یتیمان آمده', '1', 'محمد رضایی', '', '', '0', '', 'sabk/ashk_01.mp3', '1');
INSERT INTO app_contents VALUES (2, 'نوای دل', 'دلم گرفته از این شب‌های بی‌ماه\nکجاست آن که بیاید به سر راه', '1', 'رضا', '', '', '0', '', 'sabk/del_02.mp3', '1');
INSERT INTO app_contents VALUES (3, 'شب مهتاب', 'مهتاب به روی دشت خوابیده\nو مشک به دست آب نرسیده', '1', 'علی اکبری', '', '', '0', '', '', '1');
INSERT INTO app_contents VALUES (4, 'کاروان', 'کاروان رفت و من ماندم و اشک\nتشنه ماندند و بر دوش همان مشک', '1', 'حسین محمدی', '', '', '0', '', 'sabk/karevan_04.mp3', '8');
